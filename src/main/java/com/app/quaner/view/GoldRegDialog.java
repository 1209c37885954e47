package com.app.quaner.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.app.quaner.R;

/**
 * Asks the user to let the app post notifications, so chat messages, red packets and gold news
 * reach them; "去开启" opens the app's notification settings.
 */
public class GoldRegDialog extends BaseDialog {

    /** anchor is the page the dialog shows over; as a dialog it needs nothing of it. */
    public GoldRegDialog(Context context, View anchor) {
        super(context);
        setContentView(R.layout.dialog_gold_reg);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            getContext().startActivity(intent);
        });
    }
}
