/*
 * Binds EmptyResponseParams as reply type; sending and success handling stay BaseHttpRunner's
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class UserWalletYfPayHttpRunner extends BaseHttpRunner {
    public UserWalletYfPayHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
