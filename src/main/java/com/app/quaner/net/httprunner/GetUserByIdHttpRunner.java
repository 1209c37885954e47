/*
 * Posts the request; the reply parses as LoginRegisterResponseParams, as also in
 * GetUserInfoHttpRunner.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.LoginRegisterResponseParams;

public class GetUserByIdHttpRunner extends BaseHttpRunner {
    public GetUserByIdHttpRunner() {
        super(LoginRegisterResponseParams.class);
    }
}
