package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class TurnOutWalletHttpRunner extends BaseHttpRunner {
    public TurnOutWalletHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
