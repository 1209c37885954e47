/*
 * Keeps one shared holder for a session alert that offers to log in again or to quit the app. show
 * closes any alert still on screen, then builds a new one that back and outside touches cannot
 * cancel. It raises the alert as an overlay window so it can appear over whatever screen is in
 * front.
 */
package com.app.quaner.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.app.quaner.MyApplication;
import com.app.quaner.activity.LoginOrRegisterActivity;
import com.app.quaner.utils.CommonUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class ContextDialog {
    private static ContextDialog INSTANCE;
    private AlertDialog dialog;

    private ContextDialog(){}

    public static ContextDialog getInstance(Context context){
        if(INSTANCE==null)
            INSTANCE = new ContextDialog();
        return INSTANCE;
    }

    /**
     * Replacing the alert that is showing keeps at most one of these alerts on screen at a time.
     */
    public void show(final Context context,String msg){
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        // Opens the login screen only while the app is running; FLAG_ACTIVITY_NEW_TASK is needed
        // because the context may not be an activity.
        builder.setPositiveButton("重新登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (CommonUtils.appIsRun(context)) {
                    Intent intent = new Intent(context, LoginOrRegisterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Logs out of the chat client and unbinds the device token; the app exits only
                // after the logout succeeds, and on error the code is shown as a toast.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        dialog.dismiss();
                        MyApplication.instance.exit();
                    }

                    @Override
                    public void onError(int code, String error) {
                        CommonUtils.showToast(error + " code:" + code);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            }
        });
        builder.setCancelable(false);
        dialog = builder.create();
        // Overlay window types need the draw-over-other-apps permission; from Android O on,
        // TYPE_APPLICATION_OVERLAY takes the place of TYPE_SYSTEM_ALERT.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


}
