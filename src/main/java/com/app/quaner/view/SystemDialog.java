/*
 * Shows an app-wide alert that offers to log in again or quit. A lazily created single instance
 * keeps the current dialog, so each call first dismisses any dialog still showing.
 */
package com.app.quaner.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.app.quaner.MyApplication;
import com.app.quaner.activity.LoginOrRegisterActivity;

public class SystemDialog {
    private static SystemDialog INSTANCE;
    private AlertDialog dialog;

    public static SystemDialog getInstance(){
        if (INSTANCE == null){
            INSTANCE = new SystemDialog();
        }
        return INSTANCE;
    }

    private SystemDialog(){

    }

    public void show(String text) {
        if (dialog != null   && dialog.isShowing()){
            dialog.dismiss();
        }
        // The builder uses the application context rather than an activity, so the window must be
        // given a system type before show: TYPE_APPLICATION_OVERLAY from Android O onward and
        // TYPE_SYSTEM_ALERT before that.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.instance.getApplicationContext());
        builder.setTitle("提示");
        builder.setMessage(text);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(MyApplication.instance, LoginOrRegisterActivity.class);
                // The activity is started from the application context, which has no task of its
                // own, so FLAG_ACTIVITY_NEW_TASK is required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.instance.startActivity(intent);

            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                MyApplication.instance.exit();

            }
        });
        // Neither the back key nor an outside touch closes the dialog, so the user must choose one
        // of the two buttons.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
