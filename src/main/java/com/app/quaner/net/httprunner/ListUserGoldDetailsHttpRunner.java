package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListUserGoldDetailsHttpRunner extends BaseHttpRunner {
    public ListUserGoldDetailsHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
