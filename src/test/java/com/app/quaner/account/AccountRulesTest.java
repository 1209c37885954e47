/*
 * Exercises the account requests end to end against the test backend. It checks how a refused
 * request and an unreachable server show up in the event, and that the session cookie saved at
 * login identifies the user. It also checks that an SMS code works only for its type, only within
 * five minutes and only once. The helpers build request beans, send them through the app's event
 * pipeline and read back the codes the backend recorded.
 */
package com.app.quaner.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.app.quaner.AppTest;
import com.app.quaner.Users;
import com.app.quaner.bean.ValidCodeType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.GetValidShortCodeInfo;
import com.app.quaner.net.request.LoginOrRegisterInfo;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;

import org.junit.Test;

/** What the account jobs rest on: the runners' answer paths, the session cookie, the SMS code check. */
public class AccountRulesTest extends AppTest {

    /**
     * Has the backend send a code of the given type to the number and returns the code it
     * recorded, as the user would read it from the SMS.
     */
    private static String codeFor(String mobile, ValidCodeType type) {
        GetValidShortCodeInfo info = new GetValidShortCodeInfo();
        info.setMobile(mobile);
        info.setType(type.getType());
        ok(EventCode.HTTP_GETVALIDSHORTCODE, CommonUtils.getParams(info, ActionType.GETVALIDSHORTCODE));
        return backend.smsCode(mobile, type.getType());
    }

    /**
     * Returns the event whether or not it succeeded, so a test can check a refusal's message.
     */
    private static Event register(String mobile, String code) {
        LoginOrRegisterInfo info = new LoginOrRegisterInfo();
        info.setUsername(mobile);
        info.setPassword(Users.PASSWORD);
        info.setCode(code);
        return push(EventCode.HTTP_REGISTERSYSTEM, CommonUtils.getParams(info, ActionType.REGISTERSYSTEM));
    }

    private static Event userInfo() {
        return push(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
    }

    @Test
    public void aRefusalCarriesTheServersMessageAndCodeAndNoServerIsANetworkFailure() {
        // With no login made in this test, the backend refuses with 401. The event carries the
        // backend's message both as its fail message and as its exception's message.
        Event refused = userInfo();
        assertFalse(refused.isSuccess());
        assertEquals("请先登录", refused.getFailMessage());
        assertEquals("请先登录", refused.getFailException().getMessage());
        assertEquals("401", refused.getErrorCode());

        String port = System.getProperty("http.proxyPort");
        // With the proxy port set to 1, the request reaches no server, so the app reports its own
        // network failure text and has no return param. The port is restored in finally, so later
        // requests reach the backend even if an assertion here fails.
        System.setProperty("http.proxyPort", "1");
        try {
            Event offline = userInfo();
            assertFalse(offline.isSuccess());
            assertEquals("网络连接失败，请稍后重试", offline.getFailMessage());
            assertNull(offline.getReturnParamAtIndex(0));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void theSessionCookieOfTheLoginIdentifiesTheUser() {
        String mobile = Users.newPhone();
        Event registered = register(mobile, codeFor(mobile, ValidCodeType.LOGIN));
        String id = ((LoginRegisterResponseParams) registered.getReturnParamAtIndex(0)).getInfo().get(0).getId();

        LoginRegisterResponseParams me = (LoginRegisterResponseParams) userInfo().getReturnParamAtIndex(0);
        assertEquals(id, me.getInfo().get(0).getId());
        // A cookie the backend never issued makes the next request anonymous, so the refusal shows
        // that the earlier answer identified the user by the cookie.
        PreManager.saveCookie(app(), "SESSION=forged");
        assertEquals("请先登录", userInfo().getFailMessage());
    }

    @Test
    public void anSmsCodeIsGoodOnceForItsPurposeAndOnlyFiveMinutes() {
        String mobile = Users.newPhone();
        String forPassword = codeFor(mobile, ValidCodeType.GETBACKPWD);
        // A code sent for getting back a password is refused for registration, which needs a
        // login-type code.
        assertEquals("验证码错误", register(mobile, forPassword).getFailMessage());

        codeFor(mobile, ValidCodeType.LOGIN);
        // 5 * 60 * 1000 + 1 ms is one millisecond past five minutes, just beyond the code's life,
        // so a fresh and correct code is still refused.
        backend.ageSmsCode(mobile, ValidCodeType.LOGIN.getType(), 5 * 60 * 1000 + 1);
        assertEquals("验证码错误", register(mobile, backend.smsCode(mobile, "1")).getFailMessage());

        String code = codeFor(mobile, ValidCodeType.LOGIN);
        // A fresh code registers the number. Offering the same code again is refused, so a code is
        // spent by its first use.
        assertEquals(true, register(mobile, code).isSuccess());
        assertEquals("验证码错误", register(mobile, code).getFailMessage());
    }
}
