/*
 * Offers two actions and a cancel button. tv_capture calls save and tv_pic calls forward on the
 * SaveVowGardenDialogListener, and each then dismisses the dialog, while cancel only dismisses.
 * Listeners are read at click time, so they may be set before or after the dialog is shown. The
 * views are created in onCreate.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.quaner.R;

public class SaveVowGardenDialog extends BaseDialog {

    private TextView tvCapture;
    private TextView tvCancel;
    private TextView tvPic;
    private  SaveVowGardenDialogListener mListener;
    private SelectVideoListener selectVideoListener;

    public SaveVowGardenDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_savevowgardendialog);
        initView();
    }


    private void initView() {
        addClickCancel();
        tvCapture = findViewById(R.id.tv_capture);
        tvCancel = findViewById(R.id.tv_cancel);
        tvPic = findViewById(R.id.tv_pic);


        tvCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener the tap is ignored and the dialog stays open, unlike cancel,
                // which always closes it.
                if(mListener!=null){
                    mListener.save();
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
                if(mListener!=null){
                    mListener.forward();
                    dismiss();
                }
            }
        });

    }

    public void setVideoListener(SelectVideoListener selectVideoListener){
        this.selectVideoListener = selectVideoListener;
    }

    /**
     * The listener can be replaced at any time, because the handlers read the field on each click.
     */
    public void setListener(SaveVowGardenDialogListener mListener){
        this.mListener=mListener;
    }

    /**
     * save() is called from tv_capture and forward() from tv_pic, each followed by dismiss().
     */
    public interface SaveVowGardenDialogListener{
        void save();

        void forward();
    }

    public interface SelectVideoListener{
        void select();
    }
}
