/*
 * Shows a progress bar with a percent label for a running task and blocks key input while it is
 * visible. The constructor inflates the layout and looks up the views at once, so setProgress can
 * be called right after construction.
 */
package com.app.quaner.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.quaner.R;

public class ProgressDialog extends BaseDialog {

    private TextView tvDetail;
    private ProgressBar progressBar;
    private TextView tvPercent;


    public ProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.popupwindow_progressdialog);
        initView();
    }

    private void initView(){

        tvDetail = findViewById(R.id.tv_alert_detail);
        progressBar=findViewById(R.id.progress_bar);
        tvPercent=findViewById(R.id.text);
    }

    /**
     * The share of max done, in whole percent: max=200 and progress=50 gives "25%". An unknown
     * length (max 0 or less) shows 0%.
     */
    public void setProgress(int max,int progress){

        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // progress is widened to long before it is multiplied by 100, so a progress value near
        // Integer.MAX_VALUE does not overflow.
        tvPercent.setText((max > 0 ? progress * 100L / max : 0)+"%");

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the dialog is shown, every key, the back key included, is consumed, so the user
        // cannot close it from the keyboard and only code can dismiss it.
        if (isShowing())
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
