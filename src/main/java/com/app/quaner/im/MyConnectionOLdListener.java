/*
 * Forwards Hyphenate disconnect codes to a main-looper Handler, which shows a SystemDialog notice
 * when the account was removed or signed in on another device.
 */
package com.app.quaner.im;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.quaner.MyApplication;
import com.app.quaner.view.SystemDialog;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.NetUtils;

public class MyConnectionOLdListener implements EMConnectionListener {

    public static final int MSG_MYCONNECTIONLISTENER = 0x0010;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_MYCONNECTIONLISTENER) {
                // obj holds the boxed error code set by onDisconnected; the cast unboxes it back
                // to int.
                int error = (int) msg.obj;
                if (error == EMError.USER_REMOVED) {
                    SystemDialog.getInstance().show("帐号已经被移除");
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    SystemDialog.getInstance().show("帐号在其他设备登陆");
                } else {
                    NetUtils.hasNetwork(MyApplication.instance);
                }
            }
        }
    };

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int error) {
        Message message = new Message();
        message.what = MSG_MYCONNECTIONLISTENER;
        // Autoboxed to Integer so the code can travel in Message.obj to the UI thread.
        message.obj = error;
        mHandler.sendMessage(message);
    }

}
