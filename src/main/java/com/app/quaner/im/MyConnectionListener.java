/*
 * Reacts to dropped IM connections reported by the Hyphenate SDK. Every event goes through a
 * Handler bound to the main looper of the given Context, so toasts, dialogs and activity starts
 * run on the UI thread. onDisconnected only builds and posts messages, and the Handler picks what
 * to show from the message code. A removed account or a login on another device also schedules a
 * LOGOUT message 2000 ms later, which calls logOut. logOut signs out of EMClient; on success it
 * opens the login screen, clears the saved login flag and exits the app.
 */
package com.app.quaner.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.app.quaner.MyApplication;
import com.app.quaner.activity.LoginOrRegisterActivity;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.ContextDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;

public class MyConnectionListener implements EMConnectionListener {

    private Context mContext;

    /**
     * These codes are read by the Handler: MSG shows a toast only, CODE shows a toast plus a
     * dialog, and LOGOUT runs logOut.
     */
    private static final int MSG = 0x0111;

    private static final int CODE = 0x0123;

    private static final int LOGOUT = 0x0222;

    private Handler mHandler;

    public MyConnectionListener(Context context) {
        mContext = context;
        // Bound to the main looper so the UI work below runs on the UI thread, whichever thread
        // posts the message.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // The text must be non-empty; an empty or null obj produces neither toast nor
                // dialog.
                if (msg.what == CODE && mContext != null) {
                    String text = (String) msg.obj;
                    if (!TextUtils.isEmpty(text)) {
                        CommonUtils.showToast(text);
                        ContextDialog.getInstance(mContext).show(mContext,text);
                    }
                } else if (msg.what == MSG && mContext != null) {
                    String text = (String) msg.obj;
                    if (!TextUtils.isEmpty(text)) {
                        CommonUtils.showToast(text);
                    }
                } else if (msg.what == LOGOUT) {
                    logOut();
                }
            }
        };
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int error) {
        if (error == EMError.USER_REMOVED) {
            Message message = new Message();
            message.what = CODE;
            message.obj = "帐号已经被移除";
            mHandler.sendMessage(message);
            // The 2000 ms delay lets the CODE notice appear before logOut starts; both account
            // branches queue the same pair of messages.
            mHandler.sendEmptyMessageDelayed(LOGOUT, 2000);
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            Message message = new Message();
            message.what = CODE;
            message.obj = "帐号在其他设备登陆";
            mHandler.sendMessage(message);
            mHandler.sendEmptyMessageDelayed(LOGOUT, 2000);
        } else {
            if (NetUtils.hasNetwork(MyApplication.instance)) {
                Message message = new Message();
                message.what = MSG;
                message.obj = "";
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = MSG;
                message.obj = "";
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * 退出登录
     */
    private void logOut() {
        EMClient.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                Intent intent = new Intent(mContext, LoginOrRegisterActivity.class);
                // NEW_TASK is required because mContext may be a non-Activity Context, and
                // starting an activity from one without this flag fails.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                PreManager.saveLogin(mContext, false);
                MyApplication.instance.exit();
            }

            @Override
            public void onProgress(int progress, String status) {
                CommonUtils.showToast(status);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("err", message);
                CommonUtils.showToast(message);
            }
        });
    }

}
