package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListGroupWalletUserYsHttpRunner extends BaseHttpRunner {
    public ListGroupWalletUserYsHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
