/*
 * Posts its request via BaseHttpRunner; the reply, parsed as PrivateWalletResponseParams, becomes
 * param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.PrivateWalletResponseParams;

public class CheckAndGetUserWalletHttpRunner extends BaseHttpRunner {
    public CheckAndGetUserWalletHttpRunner() {
        super(PrivateWalletResponseParams.class);
    }
}
