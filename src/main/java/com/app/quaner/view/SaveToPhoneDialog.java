/*
 * Shows the save-to-phone layout as a dialog. The save button closes the dialog and then calls the
 * listener given to setListener; the cancel button only closes it.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;

import com.app.quaner.R;

/** Offers to save the picture or video on show to the phone's gallery. */
public class SaveToPhoneDialog extends BaseTranslateDialog {

    public interface SaveDialogListener {
        void save();
    }

    private SaveDialogListener listener;

    public SaveToPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_to_phone);
        addClickCancel();
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs. With no listener set, a tap on
            // save just closes the dialog.
            dismiss();
            if (listener != null) {
                listener.save();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setListener(SaveDialogListener listener) {
        this.listener = listener;
    }
}
