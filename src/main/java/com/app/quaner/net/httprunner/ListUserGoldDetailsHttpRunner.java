/*
 * Binds ListUserGoldResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListUserGoldResponseParams;

public class ListUserGoldDetailsHttpRunner extends BaseHttpRunner {
    public ListUserGoldDetailsHttpRunner() {
        super(ListUserGoldResponseParams.class);
    }
}
