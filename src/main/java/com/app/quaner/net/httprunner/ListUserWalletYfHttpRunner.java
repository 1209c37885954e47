/*
 * Binds ListUserWalletYfResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListUserWalletYfResponseParams;

public class ListUserWalletYfHttpRunner extends BaseHttpRunner {
    public ListUserWalletYfHttpRunner() {
        super(ListUserWalletYfResponseParams.class);
    }
}
