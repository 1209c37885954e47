package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetGroupRedPackStaticsHttpRunner extends BaseHttpRunner {
    public GetGroupRedPackStaticsHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
