package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetMyRedPackHttpRunner extends BaseHttpRunner {
    public GetMyRedPackHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
