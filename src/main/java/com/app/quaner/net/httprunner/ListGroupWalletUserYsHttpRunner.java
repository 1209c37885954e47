/*
 * Binds ListGroupWalletUserYsResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListGroupWalletUserYsResponseParams;

public class ListGroupWalletUserYsHttpRunner extends BaseHttpRunner {
    public ListGroupWalletUserYsHttpRunner() {
        super(ListGroupWalletUserYsResponseParams.class);
    }
}
