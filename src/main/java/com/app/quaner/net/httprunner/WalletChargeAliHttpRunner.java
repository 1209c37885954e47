package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class WalletChargeAliHttpRunner extends BaseHttpRunner {
    public WalletChargeAliHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
