/*
 * A chooser between video and voice, plus a cancel row, that reports the choice through a
 * ClickListener set with setListener. The views are bound and wired in onCreate.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.quaner.R;

public class VoiceDialog extends BaseDialog {
    /**
     * Held as a plain View because only its click listener is used.
     */
    private View tv_video;
    private TextView tvCancel, tv_voice;

    public VoiceDialog(Context context) {
        super(context);
    }

    private ClickListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice);
        initView();
    }

    private void initView() {
        addClickCancel();
        tv_video = findViewById(R.id.tv_video);
        tv_voice = findViewById(R.id.tv_voice);
        tvCancel = findViewById(R.id.tv_cancel);
        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the voice row, this row closes the dialog even when no listener is set.
                if (mListener != null) {
                    mListener.video();
                }

                dismiss();
            }
        });
        tv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog only when a listener exists; without one the tap is ignored
                // and the dialog stays open.
                if (mListener != null) {
                    mListener.voice();
                    dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface ClickListener {
        void video();

        void voice();
    }

    public void setListener(ClickListener mListener) {
        this.mListener = mListener;

    }
}
