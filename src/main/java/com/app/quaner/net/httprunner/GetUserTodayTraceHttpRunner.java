package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetUserTodayTraceHttpRunner extends BaseHttpRunner {
    public GetUserTodayTraceHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
