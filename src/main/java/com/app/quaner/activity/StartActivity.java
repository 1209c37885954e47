package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.quaner.BaseActivity;
import com.app.quaner.utils.PreManager;

/**
 * Routes once the entry screen is done: the guide on the first run, the main screen when logged
 * in (the chat client logs in again by itself at start), else the login screen.
 */
public class StartActivity extends BaseActivity {

    private static final String KEY_GUIDE_SHOWN = "guideShown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        if (!PreManager.getBoolean(this, KEY_GUIDE_SHOWN)) {
            PreManager.putBoolean(this, KEY_GUIDE_SHOWN, true);
            next = GuideActivity.class;
        } else if (PreManager.getIsLogin(this)) {
            next = MainActivity.class;
        } else {
            next = LoginOrRegisterActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
