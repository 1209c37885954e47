/*
 * Binds TurnOutResponseParams as reply type, shared with GroupWalletTurnOutHttpRunner; otherwise
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.TurnOutResponseParams;

public class TurnOutWalletHttpRunner extends BaseHttpRunner {
    public TurnOutWalletHttpRunner() {
        super(TurnOutResponseParams.class);
    }
}
