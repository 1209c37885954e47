package com.app.quaner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

import android.app.Dialog;

/**
 * A plain centred dialog without a title on a transparent window. Subclasses set their layout in
 * the constructor, so their views exist once it returns.
 */
public class BaseDialog extends Dialog {

    public interface DialogListener {
        void update(Object object);
    }

    protected Context mContext;

    /** Told of what the dialog produces (a name typed, a place chosen …). */
    protected DialogListener mListener;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(DialogListener listener) {
        mListener = listener;
    }

    /** A tap outside the dialog closes it. */
    protected void addClickCancel() {
        setCanceledOnTouchOutside(true);
    }
}
