package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetGroupRedPackHttpRunner extends BaseHttpRunner {
    public GetGroupRedPackHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
