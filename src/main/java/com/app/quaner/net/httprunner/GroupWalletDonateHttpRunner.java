/*
 * Binds EmptyResponseParams as reply type for group wallet donations; otherwise BaseHttpRunner
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GroupWalletDonateHttpRunner extends BaseHttpRunner {
    public GroupWalletDonateHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
