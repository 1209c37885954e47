/*
 * Asks for confirmation using the friend's name. Confirming closes the dialog and calls the
 * listener's update. Cancel, or a tap outside, only closes it.
 */
package com.app.quaner.view;

import android.content.Context;
import android.widget.TextView;

import com.app.quaner.R;

/** Asks before a friend is deleted; confirming reports "true" to the listener. */
public class DeleteFriendDialog extends BaseDialog {

    private final TextView tvMsg;
    /**
     * Because setListener is overridden, the listener is stored here and BaseDialog's mListener
     * stays unset.
     */
    private DialogListener listener;

    public DeleteFriendDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_delete_friend);
        addClickCancel();
        tvMsg = findViewById(R.id.tv_msg);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The string "true" is the only value ever sent; cancelling sends nothing.
                listener.update("true");
            }
        });
    }

    /** The friend's name shown in the question. */
    public void setData(String name) {
        // A null name becomes empty, so the question never shows the word null.
        tvMsg.setText("确定删除好友“" + (name == null ? "" : name) + "”吗？");
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
