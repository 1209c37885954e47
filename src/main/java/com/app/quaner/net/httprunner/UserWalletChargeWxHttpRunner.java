/*
 * Binds WalletChargeResponseParams as reply type, the same one WalletChargeAliHttpRunner uses;
 * otherwise defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.WalletChargeResponseParams;

public class UserWalletChargeWxHttpRunner extends BaseHttpRunner {
    public UserWalletChargeWxHttpRunner() {
        super(WalletChargeResponseParams.class);
    }
}
