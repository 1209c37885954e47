package com.app.quaner;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;

import com.app.quaner.activity.LoginOrRegisterActivity;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.PreManager;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicLong;

import standin.backend.Backend;

/** Users the tests make, through the app's own login screen against the backend stand-in. */
public final class Users {

    public static final String PASSWORD = "abc123";
    private static final AtomicLong phones = new AtomicLong(13900000000L + System.nanoTime() % 1000000 * 100);

    private Users() {
    }

    /** A phone number no test used yet. */
    public static String newPhone() {
        return String.valueOf(phones.incrementAndGet());
    }

    /**
     * Registers the phone through the login screen (the SMS code read from the backend, as the user
     * reads it from the SMS) and leaves the app logged in as that user, as after the login screen.
     */
    public static LoginOrRegisterResponseInfoBean loggedIn(String mobile) {
        AppTest.app().initSdk();
        LoginOrRegisterActivity login = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        ((RadioButton) login.findViewById(R.id.rb_user_new)).setChecked(true);
        ((EditText) login.findViewById(R.id.edt_phone_new)).setText(mobile);
        login.findViewById(R.id.tv_get_code).performClick();
        AppTest.waitFor(() -> Backend.start().smsCode(mobile, "1") != null);
        ((EditText) login.findViewById(R.id.edt_code)).setText(Backend.start().smsCode(mobile, "1"));
        ((EditText) login.findViewById(R.id.edt_pwd_new)).setText(PASSWORD);
        return submit(login);
    }

    /** Logs the app in as an existing user through the login screen. */
    public static LoginOrRegisterResponseInfoBean logIn(String mobile) {
        AppTest.app().initSdk();
        LoginOrRegisterActivity login = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        ((RadioButton) login.findViewById(R.id.rb_user_old)).setChecked(true);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(PASSWORD);
        return submit(login);
    }

    private static LoginOrRegisterResponseInfoBean submit(LoginOrRegisterActivity login) {
        ((RadioButton) login.findViewById(R.id.rb_check_protocol)).setChecked(true);
        login.findViewById(R.id.btn_loginregister).performClick();
        AppTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        return PreManager.get(AppTest.app(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
    }
}
