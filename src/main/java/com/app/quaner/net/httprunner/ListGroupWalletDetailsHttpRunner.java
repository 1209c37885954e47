/*
 * Binds ListGroupWalletDetailsResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListGroupWalletDetailsResponseParams;

public class ListGroupWalletDetailsHttpRunner extends BaseHttpRunner {
    public ListGroupWalletDetailsHttpRunner() {
        super(ListGroupWalletDetailsResponseParams.class);
    }
}
