package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetUserTotalTraceHttpRunner extends BaseHttpRunner {
    public GetUserTotalTraceHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
