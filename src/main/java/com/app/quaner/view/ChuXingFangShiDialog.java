/*
 * Lets the user pick one of five travel modes for a group, each label tied to a TravelModeType.
 * setData stores the group id and current mode and rewrites the labels so the current mode carries
 * the 当前为 prefix. A tap on a label sends a set-travel-mode request with that mode when a group id
 * is present, and the dialog closes either way. A successful reply calls the ChuXingListener's
 * refresh, and a failure shows the server message as a toast. setUserId optionally adds a user id
 * to each request.
 */
package com.app.quaner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.TravelModeType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.SetTravelModeInfoBean;
import com.app.quaner.utils.CommonUtils;

public class ChuXingFangShiDialog extends BaseDialog {
    private TextView tvCar;
    private TextView tvModuoche;
    private TextView tvBycile;
    private TextView tvWalk;
    private TextView tvBus;
    private ChuXingListener chuXingListener;

    /**
     * Null until setData; while it is empty, taps only close the dialog and send nothing.
     */
    private  String mGroupId;

    /**
     * Added to the request only when not null.
     */
    private String userId;
    private  String mTravelType;
    public ChuXingFangShiDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_chuxingfangshi);
        initView();
        initListener();
    }

    private void initView(){
        addClickCancel();
        tvCar = findViewById(R.id.tv_car);
        tvModuoche = findViewById(R.id.tv_motuoche);
        tvBycile = findViewById(R.id.tv_bycile);
        tvWalk = findViewById(R.id.tv_walk);
        tvBus = findViewById(R.id.tv_bus);
        // At most one label gets the prefix; a value that matches no TravelModeType leaves every
        // label as it was.
        if (!TextUtils.isEmpty(mTravelType)){
            if (TravelModeType.BYCICLE.getType().equals(mTravelType)){
                tvBycile.setText("当前为骑行");
                tvCar.setText("驾车");
                tvBus.setText("公交");
                tvWalk.setText("步行");
                tvModuoche.setText("摩托车");
            }else if (TravelModeType.CAR.getType().equals(mTravelType)){
                tvBycile.setText("骑行");
                tvCar.setText("当前为驾车");
                tvBus.setText("公交");
                tvWalk.setText("步行");
                tvModuoche.setText("摩托车");
            }else if (TravelModeType.BUS.getType().equals(mTravelType)){
                tvBycile.setText("骑行");
                tvCar.setText("驾车");
                tvBus.setText("当前为公交");
                tvWalk.setText("步行");
                tvModuoche.setText("摩托车");
            }else if (TravelModeType.WALK.getType().equals(mTravelType)){
                tvBycile.setText("骑行");
                tvCar.setText("驾车");
                tvBus.setText("公交");
                tvWalk.setText("当前为步行");
                tvModuoche.setText("摩托车");
            }else if (TravelModeType.MTC.getType().equals(mTravelType)){
                tvBycile.setText("骑行");
                tvCar.setText("驾车");
                tvBus.setText("公交");
                tvWalk.setText("步行");
                tvModuoche.setText("当前为摩托车");
            }
        }
    }

    private void initListener(){
        tvCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the dialog is dismissed before or after the request is posted, the reply
                // arrives later through the event listener.
                if (!TextUtils.isEmpty(mGroupId)) {
                    setTravelMode(TravelModeType.CAR);
                }
                dismiss();
            }
        });

        tvBycile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!TextUtils.isEmpty(mGroupId)) {
                    setTravelMode(TravelModeType.BYCICLE);
                }
            }
        });
        tvWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!TextUtils.isEmpty(mGroupId)) {
                    setTravelMode(TravelModeType.WALK);
                }
            }
        });

        tvBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mGroupId)) {
                    setTravelMode(TravelModeType.BUS);
                }
                dismiss();
            }
        });

        tvModuoche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mGroupId)) {
                    setTravelMode(TravelModeType.MTC);
                }
                dismiss();
            }
        });
    }

    /**
     * Labels are rewritten only when the views exist and the mode is non-empty; a mode equal to
     * TravelModeType.CAR's type gives 当前为驾车 on the car label and the plain names on the other
     * four.
     */
    public void setData(String mGroupId,String mTravelType){
        this.mGroupId = mGroupId;
        this.mTravelType = mTravelType;
        initListener();

        if (tvWalk == null || tvBus == null || tvCar == null || tvBycile == null || TextUtils.isEmpty(this.mTravelType)) {
            return;
        }
        if (TravelModeType.BYCICLE.getType().equals(this.mTravelType)){
            tvBycile.setText("当前为骑行");
            tvCar.setText("驾车");
            tvBus.setText("公交");
            tvWalk.setText("步行");
            tvModuoche.setText("摩托车");
        }else if (TravelModeType.CAR.getType().equals(this.mTravelType)){
            tvBycile.setText("骑行");
            tvCar.setText("当前为驾车");
            tvBus.setText("公交");
            tvWalk.setText("步行");
            tvModuoche.setText("摩托车");
        }else if (TravelModeType.BUS.getType().equals(this.mTravelType)){
            tvBycile.setText("骑行");
            tvCar.setText("驾车");
            tvBus.setText("当前为公交");
            tvWalk.setText("步行");
            tvModuoche.setText("摩托车");
        }else if (TravelModeType.WALK.getType().equals(this.mTravelType)){
            tvBycile.setText("骑行");
            tvCar.setText("驾车");
            tvBus.setText("公交");
            tvWalk.setText("当前为步行");
            tvModuoche.setText("摩托车");
        }else if (TravelModeType.MTC.getType().equals(this.mTravelType)){
            tvBycile.setText("骑行");
            tvCar.setText("驾车");
            tvBus.setText("公交");
            tvWalk.setText("步行");
            tvModuoche.setText("当前为摩托车");
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChuXingListener(ChuXingListener listener) {
        this.chuXingListener = listener;
    }

    public interface ChuXingListener{
        void refresh();
    }

    /**
     * Builds the request from the stored group id and the chosen type, then posts it through the
     * shared event manager; the listener runs when the request finishes, after the dialog may
     * already be closed.
     */
    private void setTravelMode(TravelModeType travelModeType) {
        SetTravelModeInfoBean travelModeBean = new SetTravelModeInfoBean();
        travelModeBean.setFriendGroupId(mGroupId);
        travelModeBean.setTravelMode(travelModeType.getType());
        if (userId != null) {
            Log.e("userId","userId:" + userId);
            travelModeBean.setUserId(userId);
        }
        System.out.println("修改出行方式为：" + travelModeType.getType());
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_SETTRAVELMODE,
                new EventManager.OnEventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                // refresh lets the caller reload, as ChongSheJuDianDialog does by forwarding it to
                // its own listener.
                if (event.isSuccess()) {
                    System.out.println("出行方式修改成功！");
                    if (chuXingListener != null) {
                        chuXingListener.refresh();
                    }
                } else {
                    CommonUtils.showToast(event.getFailMessage());
                }
            }
        }, CommonUtils.getParams(travelModeBean, ActionType.SETTRAVELMODE));
    }
}
