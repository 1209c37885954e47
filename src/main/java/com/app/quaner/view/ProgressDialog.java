package com.app.quaner.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.quaner.R;

public class ProgressDialog extends BaseDialog {

    private TextView tvDetail;
    private ProgressBar progressBar;
    private TextView text;


    public ProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.popupwindow_progressdialog);
        initView();
    }

    private void initView(){

        tvDetail = findViewById(R.id.tv_alert_detail);
        progressBar=findViewById(R.id.progress_bar);
        text=findViewById(R.id.text);
    }

    /**
     * Integer arithmetic with a divisor of max/100. For example, max=200 and progress=50 gives
     * 50/2 = "25%". A max below 100 makes the divisor zero.
     */
    public void setProgress(int max,int progress){

        progressBar.setMax(max);
        progressBar.setProgress(progress);
        text.setText(progress/(max/100)+"%");

    }


    /**
     * While the dialog is showing, every key, including back, is consumed, so keys cannot close
     * it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isShowing())
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
