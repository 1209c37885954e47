/*
 * Binds EmptyResponseParams as reply type; sending and success handling stay BaseHttpRunner's
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class SettingOpenPosHttpRunner extends BaseHttpRunner {
    public SettingOpenPosHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
