/*
 * Binds TurnOutResponseParams as reply type, the same one TurnOutWalletHttpRunner uses; otherwise
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.TurnOutResponseParams;

public class GroupWalletTurnOutHttpRunner extends BaseHttpRunner {
    public GroupWalletTurnOutHttpRunner() {
        super(TurnOutResponseParams.class);
    }
}
