package com.app.quaner.net.httprunner;

import com.app.quaner.MyApplication;
import com.app.quaner.net.ResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.PreManager;

/** Login and register: the session the server opens is kept as the cookie of later requests. */
public class LoginSystemHttpRunner extends BaseHttpRunner {
    public LoginSystemHttpRunner() {
        super(LoginRegisterResponseParams.class);
    }

    @Override
    protected void onSuccess(ResponseParams<?> response) {
        LoginOrRegisterResponseInfoBean user = (LoginOrRegisterResponseInfoBean) response.getInfo().get(0);
        PreManager.saveCookie(MyApplication.instance, "SESSION=" + user.getSessionId());
    }
}
