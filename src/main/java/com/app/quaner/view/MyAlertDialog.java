package com.app.quaner.view;

import android.content.Context;
import android.widget.TextView;

import com.app.quaner.R;

/** A notice with one button that closes it. */
public class MyAlertDialog extends BaseDialog {

    private final TextView tvDetail;

    public MyAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_my_alert);
        tvDetail = findViewById(R.id.tv_detail);
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
    }

    public void setDetail(String detail) {
        tvDetail.setText(detail);
    }
}
