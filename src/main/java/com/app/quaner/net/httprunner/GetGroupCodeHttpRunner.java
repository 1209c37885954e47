package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetGroupCodeHttpRunner extends BaseHttpRunner {
    public GetGroupCodeHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
