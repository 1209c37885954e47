package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class UserWalletChargeWxHttpRunner extends BaseHttpRunner {
    public UserWalletChargeWxHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
