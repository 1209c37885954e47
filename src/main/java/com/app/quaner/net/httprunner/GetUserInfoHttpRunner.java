/*
 * Posts the request and reads the reply as LoginRegisterResponseParams, like BuyFixedHttpRunner
 * does.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.LoginRegisterResponseParams;

public class GetUserInfoHttpRunner extends BaseHttpRunner {
    public GetUserInfoHttpRunner() {
        super(LoginRegisterResponseParams.class);
    }
}
