package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListGroupWalletYsHttpRunner extends BaseHttpRunner {
    public ListGroupWalletYsHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
