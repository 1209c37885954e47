package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.quaner.BaseActivity;
import com.app.quaner.im.MyConnectionListener;
import com.app.quaner.utils.PreManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Routes once the entry screen is done: the guide on the first run; when logged in, the chat
 * login again with the stored chat account, then the main screen; else the login screen.
 */
public class StartActivity extends BaseActivity {

    private static final String KEY_GUIDE_SHOWN = "guideShown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreManager.getBoolean(this, KEY_GUIDE_SHOWN)) {
            PreManager.putBoolean(this, KEY_GUIDE_SHOWN, true);
            go(GuideActivity.class);
        } else if (PreManager.getIsLogin(this)) {
            EMClient.getInstance().login(PreManager.getString(this, "HX_USERNAME"), PreManager.getString(this, "HX_PWD"), new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().addConnectionListener(new MyConnectionListener(getApplicationContext()));
                    runOnUiThread(() -> go(MainActivity.class));
                }

                @Override
                public void onError(int code, String error) {
                    PreManager.saveLogin(getApplicationContext(), false);
                    runOnUiThread(() -> go(LoginOrRegisterActivity.class));
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        } else {
            go(LoginOrRegisterActivity.class);
        }
    }

    private void go(Class<?> next) {
        startActivity(new Intent(this, next));
        finish();
    }
}
