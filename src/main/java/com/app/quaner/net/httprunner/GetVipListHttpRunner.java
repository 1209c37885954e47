package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GetVipListHttpRunner extends BaseHttpRunner {
    public GetVipListHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
