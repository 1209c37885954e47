/*
 * Binds WalletChargeResponseParams as reply type, shared with UserWalletChargeWxHttpRunner;
 * otherwise BaseHttpRunner defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.WalletChargeResponseParams;

public class WalletChargeAliHttpRunner extends BaseHttpRunner {
    public WalletChargeAliHttpRunner() {
        super(WalletChargeResponseParams.class);
    }
}
