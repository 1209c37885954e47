package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class BuyFixedHttpRunner extends BaseHttpRunner {
    public BuyFixedHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
