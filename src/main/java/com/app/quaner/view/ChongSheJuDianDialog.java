/*
 * Offers four actions on a group's meeting point: change the travel mode, set the point again,
 * close it, or forward it. setData stores the group id, coordinates, chat id and notice, and the
 * click handlers read these fields only when tapped. Handlers that need the group id just close
 * the dialog while it is empty. A travel-mode change is handed to a ChuXingFangShiDialog, and its
 * refresh is passed on to the JuDianListener, which also receives the close action.
 */
package com.app.quaner.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.MeetLocationActivity;
import com.app.quaner.activity.QuanListActivity;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.GetTravelModeInfoBean;
import com.app.quaner.net.response.GetTravleResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ChongSheJuDianDialog extends BaseDialog {
    private TextView tvChuxing;
    private TextView tvChongSheJuDian;
    private TextView tvCloseJuDian;
    private TextView tvZhuanFa;

    private  String mGroupId;
    private  String mLat;
    private  String mLng;
    private  String huanxinId;
    private  String notice;
    /**
     * Created on the first successful travel-mode lookup and reused for later ones.
     */
    private ChuXingFangShiDialog chuXingFangShiDialog;

    private JuDianListener juDianListener;
    /**
     * The content view is set in the constructor so initView can find the views straight away.
     */
    public ChongSheJuDianDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_chongshejudian);
        initView();
        initListener();
    }

    private void initView(){
        addClickCancel();
        tvChuxing = findViewById(R.id.tv_chuxing);
        tvChongSheJuDian = findViewById(R.id.tv_judian);
        tvCloseJuDian = findViewById(R.id.tv_closejudian);
        tvZhuanFa = findViewById(R.id.tv_zhuanfa);
    }

    private void initListener(){
        tvChuxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group's current travel mode is fetched first so the mode dialog can mark it;
                // this dialog closes right after the request is posted, without waiting for the
                // response.
                if (!TextUtils.isEmpty(mGroupId)) {
                    GetTravelModeInfoBean getTravelModeInfoBean = new GetTravelModeInfoBean();
                    getTravelModeInfoBean.setFriendGroupId(mGroupId);
                    AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETTRAVELMODE,
                            new EventManager.OnEventListener() {
                                @Override
                                public void onEventRunEnd(Event event) {
                                    if (event.isSuccess()) {
                                        GetTravleResponseParams returnParam = (GetTravleResponseParams) event.getReturnParamAtIndex(0);
                                        String travelMode = null;
                                        // Only the first info entry is read; with no entries
                                        // travelMode stays null, and the mode dialog's setData
                                        // then leaves its labels as they are.
                                        if (returnParam != null && returnParam.getInfo() != null && returnParam.getInfo().size() > 0) {
                                            travelMode = returnParam.getInfo().get(0).getTravelMode();
                                        }
                                        if (chuXingFangShiDialog == null){
                                            chuXingFangShiDialog = new ChuXingFangShiDialog(mContext);
                                        }
                                        chuXingFangShiDialog.setData(mGroupId, travelMode);
                                        // Set again on each lookup, replacing the previous
                                        // listener on the reused dialog.
                                        chuXingFangShiDialog.setChuXingListener(new ChuXingFangShiDialog.ChuXingListener() {
                                            @Override
                                            public void refresh() {
                                                if (juDianListener != null) {
                                                    juDianListener.refresh();
                                                }
                                            }
                                        });
                                        chuXingFangShiDialog.show();
                                    } else {
                                        CommonUtils.showToast(event.getFailMessage());
                                    }
                                }
                            }, CommonUtils.getParams(getTravelModeInfoBean, ActionType.GETTRAVELMODE));
                }
                dismiss();
            }
        });

        tvChongSheJuDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // All three values are required; with any one of them empty the tap only closes
                // the dialog.
                if (!TextUtils.isEmpty(mGroupId)&&!TextUtils.isEmpty(mLat)&&!TextUtils.isEmpty(mLng)){
                    Intent intent = new Intent(mContext,MeetLocationActivity.class);
                    intent.putExtra("key_MeetLocationActivity_data", mGroupId);
                    intent.putExtra("key_MeetLocationActivity_lat", mLat);
                    intent.putExtra("key_MeetLocationActivity_lng", mLng);
                    mContext.startActivity(intent);
                }
            }
        });
        tvCloseJuDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (juDianListener != null)
                    juDianListener.closeMeetNull();
            }
        });

        tvZhuanFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!TextUtils.isEmpty(mGroupId)) {

                    // The receiving screen gets these six values as a JSON array and reads them by
                    // position, so their order must be kept.
                    ArrayList<String> infoList = new ArrayList<>();
                    infoList.add(huanxinId);
                    infoList.add(mGroupId);
                    infoList.add(mLat);
                    infoList.add(mLng);
                    infoList.add(mLng);
                    infoList.add(notice);
                    Intent intent = new Intent(mContext, QuanListActivity.class);
                    intent.putExtra("key_QuanListActivity_type", "key_QuanListActivity_select");
                    intent.putExtra("key_QuanListActivity_data", new Gson().toJson(infoList));
                    mContext.startActivity(intent);

                }
            }
        });
    }

    public void setData(String mGroupId,String mLat,String mLng,String huanxinId,String notice){
        this.mGroupId = mGroupId;
        this.mLat = mLat;
        this.mLng = mLng;
        this.huanxinId = huanxinId;
        this.notice = notice;
        // The handlers read the fields at tap time, so registering them again here installs the
        // same handlers over the old ones.
        initListener();
    }

    public void setJuDianListener(JuDianListener listener) {
        this.juDianListener = listener;
    }

    /**
     * refresh follows a saved travel-mode change, and closeMeetNull follows the close action.
     */
    public interface JuDianListener{
        void refresh();
        void closeMeetNull();
    }
}
