/*
 * Drives the app's account screens under Robolectric: SMS codes, registration, login with a saved
 * account, wrong and forgotten passwords, changing the password, cancelling the account, the
 * agreement pages, and being logged out by a login elsewhere. Most tests first create a
 * registered, logged-in account with Users.loggedIn and then build a fresh LoginOrRegisterActivity
 * through loginScreen. They fill fields by view id with type and click buttons. Outcomes are then
 * read from the backend object's records, PreManager's saved login state, the chat client's
 * current user, toasts, dialogs or the next started activity. Anything that arrives after a
 * request is read inside waitFor rather than right after the click.
 */
package com.app.quaner.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.quaner.AppTest;
import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.CancellationActivity;
import com.app.quaner.activity.GetBackPwdActivity;
import com.app.quaner.activity.LoginOrRegisterActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.ResetPassActivity;
import com.app.quaner.activity.UrlWebClientActivity;
import com.app.quaner.activity.XieYiActivity;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.GetBackPwdDialog;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The account jobs A2–A9, from the login screen the start reaches, against the backend stand-in. */
public class AccountTest extends AppTest {

    /**
     * Replaces the whole text of the view with the given id; the cast fails with
     * ClassCastException if that view is not an EditText.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static LoginOrRegisterActivity loginScreen() {
        // initSdk runs before the activity is built, so the login screen is created after it;
        // setup() takes the activity through create, start and resume, and get() returns that
        // instance.
        app().initSdk();
        return Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
    }

    /** Fills the old-user form and submits it. */
    private static void logInWith(LoginOrRegisterActivity login, String mobile, String password) {
        ((RadioButton) login.findViewById(R.id.rb_user_old)).setChecked(true);
        // The mobile goes into edt_phone, the old-user field; the registration test types into
        // edt_phone_new instead.
        type(login, R.id.edt_phone, mobile);
        type(login, R.id.edt_pwd, password);
        ((RadioButton) login.findViewById(R.id.rb_check_protocol)).setChecked(true);
        login.findViewById(R.id.btn_loginregister).performClick();
    }

    /** Asks for a code on a screen with edt_phone / tv_get_code and returns the one issued. */
    private static String askCode(android.app.Activity screen, String mobile, String type) {
        // The type argument is the code kind the backend files the code under: the login screen's
        // button yields "1", the forgotten-password screen "2" and cancellation "3".
        type(screen, R.id.edt_phone, mobile);
        screen.findViewById(R.id.tv_get_code).performClick();
        // The code is issued only after a request round-trip, so it is looked up again once
        // waitFor has seen a non-null value.
        waitFor(() -> backend.smsCode(mobile, type) != null);
        return backend.smsCode(mobile, type);
    }

    @Test
    public void anSmsCodeIsIssuedAndTheButtonCountsDownButABadPhoneIsRefused() {
        // A five-digit number is refused first; the closing assertNull confirms no code was ever
        // filed for it.
        LoginOrRegisterActivity login = loginScreen();
        type(login, R.id.edt_phone_new, "12345");
        login.findViewById(R.id.tv_get_code).performClick();
        // The toast is read right after the click with no wait, so the format check has to run on
        // the click itself, before any request.
        assertEquals("您输入的号码格式不正确", lastToast());

        String mobile = Users.newPhone();
        type(login, R.id.edt_phone_new, mobile);
        login.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> backend.smsCode(mobile, "1") != null);
        // startsWith is used because the label also carries the remaining seconds, which change on
        // every tick.
        waitFor(() -> ((TextView) login.findViewById(R.id.tv_get_code)).getText().toString().startsWith("重新获取（"));
        // Checked after the valid request has finished, so a request for the bad number sent in
        // the meantime would also have been recorded.
        assertNull(backend.smsCode("12345", "1"));
    }

    @Test
    public void registeringLogsIntoTheServerAndTheChatThenOpensTheMainScreen() {
        String mobile = Users.newPhone();
        // The checks below cover each place a successful login lands: the returned bean,
        // PreManager's login flag, the chat client's current user, and the stored cookie.
        LoginOrRegisterResponseInfoBean user = Users.loggedIn(mobile);

        assertEquals(mobile, user.getMobile());
        assertTrue(PreManager.getIsLogin(app()));
        assertEquals(user.getHxUsername(), EMClient.getInstance().getCurrentUser());
        // The cookie is stored together with its name, so it must begin with "SESSION=" and not be
        // the bare value.
        assertTrue(PreManager.getCookie(app()).startsWith("SESSION="));
    }

    @Test
    public void theLoginScreenOffersTheSavedAccountButKeepsNoPassword() {
        String mobile = Users.newPhone();
        Users.loggedIn(mobile);
        // The password must be missing both after registering and again after the form login
        // below, so neither path may store it.
        assertNull(PreManager.getString(app(), "KEY_PWD"));
        LoginOrRegisterActivity login = loginScreen();
        // The saved account makes the screen preselect the old-user tab and prefill edt_phone,
        // while edt_pwd stays empty.
        assertTrue(((RadioButton) login.findViewById(R.id.rb_user_old)).isChecked());
        assertEquals(mobile, ((EditText) login.findViewById(R.id.edt_phone)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.edt_pwd)).getText().toString());
        logInWith(login, mobile, Users.PASSWORD);
        // peekNextStartedActivity leaves the intent queued; here it only matters that some
        // activity was started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNull(PreManager.getString(app(), "KEY_PWD"));
    }

    @Test
    public void aWrongPasswordOffersTheResetAndTheRightOneLogsIn() {
        String mobile = Users.newPhone();
        Users.loggedIn(mobile);
        LoginOrRegisterActivity login = loginScreen();
        logInWith(login, mobile, "wrong");
        // The wait ends only when the latest dialog is a GetBackPwdDialog, not on any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GetBackPwdDialog);
        assertEquals("密码错误", lastToast());
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.tv_confirm).performClick();
        // The reset screen's intent is read from the application's shadow, not from the login
        // activity's.
        assertEquals(GetBackPwdActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // The same login screen is reused for the second try, so the earlier failure must leave
        // the form usable.
        logInWith(login, mobile, Users.PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity, unlike peek, takes the intent off the queue.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsSetAgainWithAnSmsCode() {
        String mobile = Users.newPhone();
        Users.loggedIn(mobile);
        LoginOrRegisterActivity login = loginScreen();
        login.findViewById(R.id.tv_getbackpwd).performClick();
        GetBackPwdActivity reset = opened(login, GetBackPwdActivity.class);
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());

        String code = askCode(reset, mobile, "2");
        type(reset, R.id.edt_pwd, "newpass1");
        // Chooses a code that surely differs from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000, so the rejection cannot come from a lucky match.
        type(reset, R.id.edt_code, "000000".equals(code) ? "111111" : "000000");
        reset.findViewById(R.id.btn_conform).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));

        // A fresh code is asked for; askCode clicks tv_get_code again and returns what
        // backend.smsCode reports for type "2" once one is there.
        reset.findViewById(R.id.tv_get_code).performClick();
        type(reset, R.id.edt_code, askCode(reset, mobile, "2"));
        reset.findViewById(R.id.btn_conform).performClick();
        // Success finishes the reset screen; the new password is then proven by logging in on a
        // newly built login screen.
        waitFor(reset::isFinishing);

        LoginOrRegisterActivity again = loginScreen();
        logInWith(again, mobile, "newpass1");
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingThePasswordLogsOutToTheLoginScreen() {
        String mobile = Users.newPhone();
        Users.loggedIn(mobile);
        // ResetPassActivity is built directly and relies on the logged-in state Users.loggedIn
        // left behind.
        ResetPassActivity change = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        type(change, R.id.edt_oldpwd, Users.PASSWORD);
        type(change, R.id.edt_newpwd, "newpass2");
        type(change, R.id.edt_renewpwd, "newpass3");
        change.findViewById(R.id.btn_conform).performClick();
        // A mismatch between the new and the repeated password is refused on the click with a
        // toast, before any request.
        assertEquals("两次输入不一致", lastToast());

        type(change, R.id.edt_renewpwd, "newpass2");
        change.findViewById(R.id.btn_conform).performClick();
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // The login screen can be started before the logout is complete, so the test also waits
        // until PreManager's flag is cleared and the chat client has no current user.
        waitFor(() -> !PreManager.getIsLogin(app()) && EMClient.getInstance().getCurrentUser() == null);

        LoginOrRegisterActivity login = loginScreen();
        logInWith(login, mobile, Users.PASSWORD);
        // The old password now fails, which shows the change reached the server.
        waitFor(() -> "密码错误".equals(lastToast()));
    }

    @Test
    public void aCancelledAccountCanNoLongerLogIn() {
        String mobile = Users.newPhone();
        Users.loggedIn(mobile);
        LoginOrRegisterActivity login = loginScreen();
        login.findViewById(R.id.tv_cancellation).performClick();
        CancellationActivity cancel = opened(login, CancellationActivity.class);
        assertEquals("注销账号", ((TextView) cancel.findViewById(R.id.tv_title)).getText().toString());
        // Code type "3" is the one the cancellation screen requests.
        type(cancel, R.id.edt_code, askCode(cancel, mobile, "3"));
        cancel.findViewById(R.id.btn_conform).performClick();
        waitFor(() -> shadowOf(cancel).peekNextStartedActivity() != null);
        waitFor(() -> !PreManager.getIsLogin(app()));

        LoginOrRegisterActivity again = loginScreen();
        logInWith(again, mobile, Users.PASSWORD);
        // The refusal is the unregistered-number toast, not the wrong-password one, so the account
        // itself is gone.
        waitFor(() -> "该手机号未注册".equals(lastToast()));
    }

    @Test
    public void theAgreementAndThePrivacyPagesOpenTheirUrls() {
        LoginOrRegisterActivity login = loginScreen();
        login.findViewById(R.id.tv_service).performClick();
        XieYiActivity terms = opened(login, XieYiActivity.class);
        // getLastLoadedUrl returns the URL most recently passed to loadUrl on the page's WebView.
        assertEquals("http://app.example/xieyi.php", shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        login.findViewById(R.id.tv_yinsi).performClick();
        UrlWebClientActivity privacy = opened(login, UrlWebClientActivity.class);
        assertEquals("http://app.example/ysxy.php", shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        // Only checks that the privacy page sets some title.
        assertNotNull(((TextView) privacy.findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOutToTheLoginScreen() throws Exception {
        Users.loggedIn(Users.newPhone());
        // Builds a chat login body from the HX_USERNAME and HX_PWD values PreManager saved at
        // login, so the second login uses this device's own chat account.
        String body = "{\"username\":\"" + PreManager.getString(app(), "HX_USERNAME")
                + "\",\"password\":\"" + PreManager.getString(app(), "HX_PWD") + "\"}";
        HttpURLConnection elsewhere = (HttpURLConnection) new URL("http://www.app-service.example/im/login").openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST, and getResponseCode is what
        // actually completes the request.
        elsewhere.setDoOutput(true);
        elsewhere.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, elsewhere.getResponseCode());

        // The app reacts with a showing alert dialog and a toast, then a switch to the login
        // screen started from the application context.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("帐号在其他设备登陆", lastToast());
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> !PreManager.getIsLogin(app()));
    }
}
