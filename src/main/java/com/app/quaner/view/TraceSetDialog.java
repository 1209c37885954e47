/*
 * A menu dialog with three rows, each forwarded to a TraceLocationListener set through
 * setListener. onCreate inflates the layout, reads the logged-in user from PreManager and then
 * wires the rows, so the listener only has to be set before a row is tapped. A row tap calls its
 * listener method and then closes the dialog. With no listener set, the tap is ignored and the
 * dialog stays open.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.quaner.R;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.PreManager;

public class TraceSetDialog extends BaseTranslateDialog {
    private RelativeLayout rlAddFriend, rl_share, rl_save;

    public TraceSetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_traceset);
        userBean = PreManager.get(mContext.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
        initView();
    }

    private void initView() {
        addClickCancel();

        rlAddFriend = findViewById(R.id.rl_addfriend);
        rl_share = findViewById(R.id.rl_share);
        rl_save = findViewById(R.id.rl_save);


        // The rl_addfriend row triggers selectDate; the view id and the callback name differ.
        rlAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.selectDate();
                    dismiss();
                }
            }
        });
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.selectShare();
                    dismiss();
                }
            }
        });
        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.selectSave();
                    dismiss();
                }
            }
        });

    }

    /**
     * One callback per row: rl_addfriend, rl_share and rl_save call selectDate, selectShare and
     * selectSave.
     */
    public interface TraceLocationListener {
        void selectDate();

        void selectShare();

        void selectSave();
    }

    private LoginOrRegisterResponseInfoBean userBean;
    private TraceLocationListener mListener;

    public void setListener(TraceLocationListener mListener) {
        this.mListener = mListener;

    }
}
