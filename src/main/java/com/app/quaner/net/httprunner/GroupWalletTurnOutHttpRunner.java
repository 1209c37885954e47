package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GroupWalletTurnOutHttpRunner extends BaseHttpRunner {
    public GroupWalletTurnOutHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
