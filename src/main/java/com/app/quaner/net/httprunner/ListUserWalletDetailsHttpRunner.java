package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ListUserWalletDetailsHttpRunner extends BaseHttpRunner {
    public ListUserWalletDetailsHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
