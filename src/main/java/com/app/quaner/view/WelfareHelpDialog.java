/*
 * An image dialog whose layout is inflated in the constructor, so its views exist before show. The
 * close image is the only view given a click handler, and tapping it dismisses the dialog.
 */
package com.app.quaner.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.quaner.R;

public class WelfareHelpDialog extends BaseDialog {

    private final Context context;
    private ImageView pic,close;

    public WelfareHelpDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.popupwindow_welfarehelp);
        initView();
    }

    private void initView() {
        pic = findViewById(R.id.pic);
        close=findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
