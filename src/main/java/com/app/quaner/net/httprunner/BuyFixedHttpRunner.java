/*
 * Parses its answer as LoginRegisterResponseParams, also used by GetUserById and GetUserInfo.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.LoginRegisterResponseParams;

public class BuyFixedHttpRunner extends BaseHttpRunner {
    public BuyFixedHttpRunner() {
        super(LoginRegisterResponseParams.class);
    }
}
