/*
 * A map-point action sheet that the caller fills through setters and then shows; each row tap is
 * passed to one of four listener interfaces before the dialog closes. The layout is inflated and
 * the views bound in the constructor, so setters that touch views, such as setData and setUserId,
 * work before show. The logged-in user is read from PreManager at construction, and setUserId uses
 * it to decide whether the location row is visible. Travel-mode changes go through
 * ChuXingFangShiDialog, whose refresh is relayed to SetChuxingListener.
 */
package com.app.quaner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.MyNewChatFragment;
import com.app.quaner.bean.MeetUserPosSourceBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.PreManager;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

public class SetJuDianDialog extends BaseDialog {
    private TextView tvName,tv_set_navigation,tvCancel,tvSetPoint,tvSwitch,tv_enlarge,tv_close_location;
    private LinearLayout location_c;
    private LatLng mPosition,enlargePosition;
    private ChuXingFangShiDialog chuXingFangShiDialog;
    public SetJuDianDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_setjudian);
        // setUserId dereferences this bean's id, so it relies on a stored login being present.
        meUserBean= PreManager.get(context,"LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
        initView();
    }
    private SetJuDianListener juDianListener;
    private SetNavigationListener navigationListener;
    private SetChuxingListener chuxingListener;
    private ClickName clickName;
    private String mName,userId,groupId;
    private final LoginOrRegisterResponseInfoBean meUserBean;
    /**
     * Set by setChuxingData; the navigation and switch rows read it, so it must be set before
     * either row is tapped.
     */
    private MeetUserPosSourceBean chuxingData;
    private MyNewChatFragment myNewChatFragment;
    private MapView mMapView;

    private void initView() {
        addClickCancel();
        tvName=findViewById(R.id.tv_name);
        tvCancel=findViewById(R.id.tv_cancel);
        tvSetPoint=findViewById(R.id.tv_setpoint);
        tvSwitch=findViewById(R.id.tv_switch);
        tv_enlarge=findViewById(R.id.tv_enlarge);
        tv_close_location=findViewById(R.id.tv_close_location);
        tv_set_navigation=findViewById(R.id.tv_set_navigation);
        location_c=findViewById(R.id.location_c);
        if(!TextUtils.isEmpty(mName)){
            tvName.setText(mName);
        }
        tv_enlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, so the dialog closes even when setEnlargeData has not supplied
                // all three inputs and the handler returns early.
                dismiss();
                if(enlargePosition==null||mMapView==null||myNewChatFragment==null){
                    return;
                }
                // Centres on enlargePosition at zoom level 19, then sets the fragment's zoomMap flag.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(enlargePosition, 19);
                mMapView.getMap().animateMapStatus(update);
                myNewChatFragment.zoomMap=true;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the userId from setUserId, not the name shown on the label.
                if(clickName!=null){
                    clickName.click(userId);
                    dismiss();
                }
            }
        });
        tvSetPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs both a listener and a position from setData; otherwise the tap is ignored
                // and the dialog stays open.
                if(juDianListener!=null&&mPosition!=null){
                    juDianListener.setJuDian(mPosition,mName);
                    dismiss();
                }
            }
        });
        tv_close_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // closeLocation takes no arguments, yet the tap is still ignored until setData has
                // supplied a position.
                if(juDianListener!=null&&mPosition!=null){
                    juDianListener.closeLocation();
                    dismiss();
                }
            }
        });
        tv_set_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gated on mPosition like the point rows, but the values sent are chuxingData's
                // user id and navigation status.
                if(navigationListener!=null&&mPosition!=null){
                    navigationListener.setNavigation(chuxingData.getUserId(),chuxingData.getNavigation());
                    dismiss();
                }
            }
        });
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created on the first tap and reused after that; the group, travel mode, user id
                // and listener are reapplied on every tap, so it reflects the latest setGroupId
                // and setChuxingData values.
                if(chuXingFangShiDialog==null){
                    chuXingFangShiDialog=new ChuXingFangShiDialog(mContext);

                }
                chuXingFangShiDialog.setData(groupId,chuxingData.getTravelMode());
                chuXingFangShiDialog.setUserId(chuxingData.getUserId());
                // Lets the caller reload after a travel-mode change; if SetChuxingListener is
                // null, the relay does nothing.
                chuXingFangShiDialog.setChuXingListener(new ChuXingFangShiDialog.ChuXingListener() {
                    @Override
                    public void refresh() {
                        if(chuxingListener!=null){
                            chuxingListener.setChuxing();
                        }

                    }
                }) ;
                chuXingFangShiDialog.show();
                dismiss();
            }
        });
    }
   public interface SetJuDianListener{
        void setJuDian(LatLng position,String name);
        void closeLocation();
   }
    public interface SetChuxingListener{
        void setChuxing();
   }
   public interface SetNavigationListener{
        void setNavigation(String userId,String nagationStatus);
   }
    /**
     * Stores the point used by the set-point, close-location and navigation rows, and updates the
     * name label at once.
     */
    public void setData(LatLng mPosition, String mName){
        this.mPosition=mPosition;
        this.mName=mName;
        if(tvName!=null){
            tvName.setText(mName);
        }
    }
    public void setGroupId(String groupId){
        this.groupId=groupId;
    }
    /**
     * Shows the location row only when userId equals the logged-in user's id; a null userId makes
     * equals return false, which hides the row.
     */
    public void setUserId(String userId){
        this.userId=userId;
        if(meUserBean.getId().equals(userId)){
            location_c.setVisibility(View.VISIBLE);
        }else{
            location_c.setVisibility(View.GONE);
        }

    }
    /**
     * All three values must be non-null for the enlarge row to zoom the map.
     */
    public void setEnlargeData(LatLng enlargePosition,MapView mMapView,MyNewChatFragment myNewChatFragment){
        this.enlargePosition=enlargePosition;
        this.mMapView=mMapView;
        this.myNewChatFragment=myNewChatFragment;

    }
    /**
     * Status "1" selects the first label and any other string selects the second; status must be
     * non-null because equals is called on it.
     */
    public void setTvSetNavigationText(String status){
        if(status.equals("1")){
            tv_set_navigation.setText("关闭我的导航");
        }else{
            tv_set_navigation.setText("开启聚点导航");
        }

    }
    public void setTvSetNavigationVisible(boolean status){
        if(status){
            tv_set_navigation.setVisibility(View.VISIBLE);
        }else{
            tv_set_navigation.setVisibility(View.GONE);
        }

    }
    public void setJuDianListener(SetJuDianListener juDianListener){
        this.juDianListener=juDianListener;
    }
    public void setChuxingListener(SetChuxingListener chuxingListener){
        this.chuxingListener=chuxingListener;
    }
    public void setNavigationListener(SetNavigationListener navigationListener){
        this.navigationListener=navigationListener;
    }
    public void setClickName(ClickName clickName){
        this.clickName=clickName;
    }
    public interface ClickName{
        void click(String userId);
    }

    /**
     * Logs the bean as JSON, keeps it for the navigation and switch rows, and refreshes the label;
     * a null navigation becomes an empty string, which shows the non-"1" label.
     */
    public void setChuxingData(MeetUserPosSourceBean userPosSourceBean) {
        Log.e("setChuxingData1",new Gson().toJson(userPosSourceBean));
        chuxingData=userPosSourceBean;
        String nagationStatus="";
        if(userPosSourceBean.getNavigation()!=null){
            nagationStatus=userPosSourceBean.getNavigation();
        }
        setTvSetNavigationText(nagationStatus);
    }
}
