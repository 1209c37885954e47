/*
 * A dialog whose capture and pic rows hand off to a ClickListener and whose optional video row
 * hands off to a SelectVideoListener, each closing the dialog afterwards. The video row and its
 * divider are made visible only once a video listener is set. This works whether setVideoListener
 * is called before or after the views are built, because both initView and setVideoListener apply
 * the visibility.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.quaner.R;

public class PaisheDialog extends BaseDialog {

    private TextView tvPic;
    private TextView tvCancel;
    private TextView tvCapture;
    private ClickListener mListener;
    private View tv_video;
    private View video_line;
    private SelectVideoListener selectVideoListener;

    public PaisheDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paishe);
        initView();
    }

    private void initView() {
        addClickCancel();
        tv_video=findViewById(R.id.tv_video);
        video_line=findViewById(R.id.video_line);
        // Covers setVideoListener having been called before onCreate, when the views did not yet
        // exist.
        if(selectVideoListener!=null){
            tv_video.setVisibility(View.VISIBLE);
            video_line.setVisibility(View.VISIBLE);
        }
        tvCapture = findViewById(R.id.tv_capture);
        tvCancel = findViewById(R.id.tv_cancel);
        tvPic = findViewById(R.id.tv_pic);
        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectVideoListener!=null){
                    selectVideoListener.select();
                }
                // Unlike the capture and pic rows, this row dismisses even when no listener is
                // set.
                dismiss();
            }
        });
        tvCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a ClickListener the tap is ignored and the dialog stays open.
                if (mListener != null) {
                    mListener.capture();
                    dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.pic();
                    dismiss();
                }
            }
        });
    }

    public void setVideoListener(SelectVideoListener selectVideoListener){
      this.selectVideoListener=selectVideoListener;
        // tv_video is null until onCreate has run; in that case initView applies the visibility
        // later.
        if(tv_video!=null){
            tv_video.setVisibility(View.VISIBLE);
            video_line.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Holds one ClickListener; a later call replaces it.
     */
    public void setListener(ClickListener mListener) {
        this.mListener = mListener;
    }

    public interface ClickListener {
        void capture();

        void pic();
    }
    public interface SelectVideoListener{
        void select();
    }
}
