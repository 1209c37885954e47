package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListGroupWalletDetailsHttpRunner extends BaseHttpRunner {
    public ListGroupWalletDetailsHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
