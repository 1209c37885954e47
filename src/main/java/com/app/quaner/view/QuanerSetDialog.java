/*
 * A menu dialog with four entries, each of which hands the choice to a QuanerSetDialogListener and
 * then dismisses. The location entry exists as two rows, one for when the group's openMap flag is
 * "1" and one for any other value. show(groupParam) records the group data, shows one of the two
 * rows and hides the other. The click handlers check the same flag, so only the row matching the
 * stored group data reacts. The views are built in onCreate, so they exist only after the first
 * show.
 */
package com.app.quaner.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GetGroupInfoByIdParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.google.gson.Gson;

public class QuanerSetDialog extends BaseTranslateDialog {
    private RelativeLayout rlQuanerSet;
    private RelativeLayout rlWallet;
    private RelativeLayout rlLocation;
    private RelativeLayout rl_location_close;
    private Gson gson= new Gson();
    private QuanerSetDialogListener mListener;
    private LoginOrRegisterResponseInfoBean userBean;
    private TextView tvLocation;
    private TextView tv_location_close;
    /**
     * Holds the group data that is read at click time, where the openMap of the first info entry
     * decides which location row is live. Each show(groupParam) call replaces it, and get(0)
     * expects getInfo() to hold at least one entry.
     */
    private GetGroupInfoByIdParams groupParam;
    private RelativeLayout rl_welfare;

    public QuanerSetDialog(Context context,GetGroupInfoByIdParams groupParam) {
        super(context);
        this.groupParam=groupParam;
    }

    /**
     * Layout and listeners are set up here rather than in the constructor, so findViewById works
     * only once the dialog has been created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_quanerset);
        initView();
    }

    private void initView() {
        addClickCancel();
        rlQuanerSet=findViewById(R.id.rl_quanerset);
        rlWallet=findViewById(R.id.rl_wallet);
        rlLocation=findViewById(R.id.rl_location);
        rl_location_close=findViewById(R.id.rl_location_close);
        rl_welfare=findViewById(R.id.rl_welfare);
        tvLocation=findViewById(R.id.tv_location);
        tv_location_close=findViewById(R.id.tv_location_close);
        rlQuanerSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener set, the tap does nothing and the dialog stays open. The same
                // holds for every entry.
                if(mListener!=null){
                    mListener.quanerSet();
                    dismiss();
                }
            }
        });
        rlWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mListener!=null){
                    mListener.wallet();
                    dismiss();
                }
            }
        });
        rlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reacts only when the flag is not "1", which is the state in which show makes
                // this row visible. The close row below handles the opposite state, and both rows
                // call xingzong.
                if(mListener!=null&&!"1".equals(groupParam.getInfo().get(0).getOpenMap())){
                    mListener.xingzong();
                    dismiss();
                }
            }
        });
        tv_location_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener sits on the text view rather than on the rl_location_close row, so
                // only taps on the text count.
                if(mListener!=null&&"1".equals(groupParam.getInfo().get(0).getOpenMap())){
                    mListener.xingzong();
                    dismiss();
                }
            }
        });

        rl_welfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mListener!=null){
                    mListener.welfare();
                    dismiss();
                }
            }
        });
    }

    public void setListener(QuanerSetDialogListener mListener){
        this.mListener=mListener;
    }

    /**
     * super.show() comes first because on first use it creates the dialog, which runs onCreate and
     * fills in tvLocation; before that, the null check skips the styling. With a null groupParam
     * the rows keep their current visibility.
     */
    public void show(GetGroupInfoByIdParams groupParam) {
        super.show();
        this.groupParam=groupParam;


        if(tvLocation!=null){
            if(groupParam!=null){
                Log.e("groupParam",String.valueOf(groupParam.getInfo().get(0).getOpenMap()));
                // A flag of "1" greys the open row with line_deep and shows the close row in
                // white. Any other value, null included, does the reverse.
                if("1".equals(groupParam.getInfo().get(0).getOpenMap())){
                    tvLocation.setTextColor(mContext.getResources().getColor(R.color.line_deep));
                    rlLocation.setVisibility(View.GONE);
                    tv_location_close.setTextColor(mContext.getResources().getColor(R.color.white));
                    rl_location_close.setVisibility(View.VISIBLE);
                }else{
                    tvLocation.setTextColor(mContext.getResources().getColor(R.color.white));
                    rlLocation.setVisibility(View.VISIBLE);
                    tv_location_close.setTextColor(mContext.getResources().getColor(R.color.line_deep));
                    rl_location_close.setVisibility(View.GONE);
                }
            }
        }

    }
    /**
     * Callbacks for the four entries, where xingzong serves both location rows.
     */
    public interface QuanerSetDialogListener{
        void quanerSet();

        void wallet();

        void xingzong();
        void welfare();
    }
}
