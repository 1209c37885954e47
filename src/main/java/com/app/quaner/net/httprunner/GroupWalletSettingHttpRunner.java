/*
 * Binds EmptyResponseParams as reply type for group wallet settings; otherwise BaseHttpRunner
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class GroupWalletSettingHttpRunner extends BaseHttpRunner {
    public GroupWalletSettingHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
