package com.app.quaner.view;

import android.content.Context;
import android.content.Intent;

import com.app.quaner.R;
import com.app.quaner.activity.GetBackPwdActivity;

/** Offered after a wrong password: leads to resetting it. */
public class GetBackPwdDialog extends BaseDialog {

    public GetBackPwdDialog(Context context) {
        super(context);
        setContentView(R.layout.popupwindow_getbackpwd);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(getContext(), GetBackPwdActivity.class);
            intent.putExtra("key_GetBackPwdActivity_title", "找回密码");
            getContext().startActivity(intent);
        });
    }
}
