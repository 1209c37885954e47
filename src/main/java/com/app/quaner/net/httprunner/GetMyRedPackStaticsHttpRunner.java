package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetMyRedPackStaticsHttpRunner extends BaseHttpRunner {
    public GetMyRedPackStaticsHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
