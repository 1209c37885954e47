/*
 * A bottom sheet offering gallery, camera, an optional video choice, and cancel. Its views are
 * built in onCreate, on first show, so the video row's visibility depends on when setVideoListener
 * is called. If it is called before the first show, onCreate shows the row. If it is called after,
 * setVideoListener shows the row itself. Each choice dismisses the sheet first and then calls its
 * listener, if one is set.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.app.quaner.R;

/**
 * Where a picture comes from: the gallery, the camera and, once a video listener is set, a video.
 * A choice closes the sheet.
 */
public class ChangeHeadDialog extends BaseTranslateDialog {

    public interface ChangeHeadDialogListener {
        void pic();

        void capture();
    }

    public interface SelectVideoListener {
        void select();
    }

    private ChangeHeadDialogListener listener;
    private SelectVideoListener videoListener;
    /**
     * This is null until onCreate runs, and setVideoListener checks for that.
     */
    private View tvVideo;

    public ChangeHeadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_head);
        addClickCancel();
        tvVideo = findViewById(R.id.tv_video);
        // Read once at creation: a video listener set before the first show makes the row visible
        // here, otherwise the row is gone.
        tvVideo.setVisibility(videoListener != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_pic).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.pic();
            }
        });
        findViewById(R.id.tv_capture).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.capture();
            }
        });
        tvVideo.setOnClickListener(v -> {
            dismiss();
            if (videoListener != null) {
                videoListener.select();
            }
        });
        // Cancel closes the sheet without calling any listener.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setListener(ChangeHeadDialogListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(SelectVideoListener videoListener) {
        this.videoListener = videoListener;
        // Before onCreate the row does not exist yet, so onCreate decides its visibility.
        // Afterwards the row is shown at once, even when null is passed, and a tap on it then only
        // closes the sheet.
        if (tvVideo != null) {
            tvVideo.setVisibility(View.VISIBLE);
        }
    }
}
