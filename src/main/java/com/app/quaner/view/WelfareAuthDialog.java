package com.app.quaner.view;

import android.content.Context;
import android.widget.TextView;

import com.app.quaner.R;

/**
 * A welfare application to decide: the listener gets "ok" to agree, "no" to refuse or "hl" to
 * leave it for later; each closes the dialog.
 */
public class WelfareAuthDialog extends BaseDialog {

    private final TextView tvMsg;
    private DialogListener listener;

    public WelfareAuthDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_welfare_auth);
        addClickCancel();
        tvMsg = findViewById(R.id.tv_msg);
        findViewById(R.id.tv_agree).setOnClickListener(v -> answer("ok"));
        findViewById(R.id.tv_refuse).setOnClickListener(v -> answer("no"));
        findViewById(R.id.tv_ignore).setOnClickListener(v -> answer("hl"));
    }

    private void answer(String result) {
        dismiss();
        if (listener != null) {
            listener.update(result);
        }
    }

    public void setData(String text) {
        tvMsg.setText(text);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
