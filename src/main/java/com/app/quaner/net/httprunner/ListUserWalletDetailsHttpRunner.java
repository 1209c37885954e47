/*
 * Binds ListUserWalletDetailsResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListUserWalletDetailsResponseParams;

public class ListUserWalletDetailsHttpRunner extends BaseHttpRunner {
    public ListUserWalletDetailsHttpRunner() {
        super(ListUserWalletDetailsResponseParams.class);
    }
}
