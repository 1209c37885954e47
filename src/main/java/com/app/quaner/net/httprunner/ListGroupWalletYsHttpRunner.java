/*
 * Binds ListGroupWalletYsResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListGroupWalletYsResponseParams;

public class ListGroupWalletYsHttpRunner extends BaseHttpRunner {
    public ListGroupWalletYsHttpRunner() {
        super(ListGroupWalletYsResponseParams.class);
    }
}
