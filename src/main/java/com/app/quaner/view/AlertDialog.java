/*
 * Shows a two-button dialog whose texts are set by show(msg, sureText, cancelText). Each button
 * closes the dialog and then calls the listener, if one is set. offer builds a one-off dialog that
 * starts a given activity on confirm and only closes on cancel.
 */
package com.app.quaner.view;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.quaner.R;

/** A message with a confirm and a cancel button; either closes it and reports to the listener. */
public class AlertDialog extends BaseDialog {

    public interface Listener {
        void sure();

        void cancel();
    }

    private final TextView tvMsg;
    private final TextView tvSure;
    private final TextView tvCancel;
    /**
     * This may be null, or set after the dialog is shown. The click handlers read it at click
     * time, which is why offer can set it after calling show.
     */
    private Listener listener;

    public AlertDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_alert);
        tvMsg = findViewById(R.id.tv_msg);
        tvSure = findViewById(R.id.tv_sure);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so it is closed whatever the
            // listener does.
            dismiss();
            if (listener != null) {
                listener.sure();
            }
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(String msg, String sureText, String cancelText) {
        tvMsg.setText(msg);
        tvSure.setText(sureText);
        tvCancel.setText(cancelText);
        // The three texts are set before showing, so they are in place on first display.
        show();
    }

    /** Shows the message with a confirm, named sureText, that opens the given screen, and 取消. */
    public static void offer(Context context, String msg, String sureText, Class<?> screen) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.show(msg, sureText, "取消");
        dialog.setListener(new Listener() {
            @Override
            public void sure() {
                // The activity is started with the same context that built the dialog.
                context.startActivity(new Intent(context, screen));
            }

            // Cancel has nothing to do, because the click handler has already dismissed the
            // dialog.
            @Override
            public void cancel() {
            }
        });
    }
}
