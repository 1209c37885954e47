/*
 * Group settings screen for one chat group, whose chat-SDK id arrives as the Intent extra
 * KEY_DATA. On every resume it reads that id, looks up the local SDK group and the signed-in user
 * from preferences, and asks the server for the group record. The group response goes through
 * refreshView, which sets the switches and labels, and then requests the member list that fills
 * the grid. Each switch or row checks the owner role, the VIP role or the loaded record before it
 * sends a blocking request or opens another screen, and most successful toggles reload the group.
 * Delete, quit and the title-bar text return a result code to the caller and finish the screen.
 */
package com.app.quaner.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.MeetUserGridAdapter;
import com.app.quaner.bean.DistrubType;
import com.app.quaner.bean.GroupRoleType;
import com.app.quaner.bean.RoleType;
import com.app.quaner.bean.SettingBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.AddFriendGroupMemberBean;
import com.app.quaner.net.request.DeleteMyGroupBean;
import com.app.quaner.net.request.FriendGroupIdInfoBean;
import com.app.quaner.net.request.GetGroupInfoBean;
import com.app.quaner.net.request.GetUserInfoBean;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.SettingMyGroupInfoBean;
import com.app.quaner.net.request.UploadAddressListBean;
import com.app.quaner.net.response.ContactBean;
import com.app.quaner.net.response.GetGroupInfoByIdParams;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.net.response.GetGroupUsersResponseParams;
import com.app.quaner.net.response.GroupBeanInfo;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.net.response.PrivateWalletResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.app.quaner.view.AddFriendAlertDialog;
import com.app.quaner.view.AlertDialog;
import com.app.quaner.view.GroupCodeDialog;
import com.app.quaner.view.MyAlertDialog;
import com.app.quaner.view.MyGridView;
import com.app.quaner.view.MySwitchButton;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群设置
 */
public class QuanerSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Chat-SDK group id taken from the Intent. It keys the local group lookup, the server group
     * request, the message search and the local do-not-disturb preference. It stays "" until
     * initData runs in onResume.
     */
    private String hxGroupId = "";
    /**
     * Last record passed to refreshView, including null. The name row reads it to prefill the edit
     * screen, so before the first group response that screen gets no server id or name.
     */
    private GroupBeanInfo groupBean;
    /**
     * Share-card dialog, re-initialised with friendGroupId each time it is opened from the share
     * row.
     */
    private GroupCodeDialog groupCodeDialog;

    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_notice)
    private TextView tvNotice;
    @ViewInject(R.id.tv_location_name)
    private TextView tvLocation;

    @ViewInject(R.id.mgv_users)
    private MyGridView mgvMeetUser;
    /**
     * Grid adapter built over dataList. The members response replaces its contents through
     * updateData with the capped member list plus one appended empty bean.
     */
    private MeetUserGridAdapter userAdapter;

    /**
     * Open while the group has both a latitude and a longitude. Tapping it asks the server to
     * clear that stored location.
     */
    @ViewInject(R.id.switch_over)
    private MySwitchButton swtichOver;
    /**
     * Mirrors the group's hasMeet flag as set by refreshView. Only an owner with the VIP role can
     * toggle it.
     */
    @ViewInject(R.id.switch_target)
    private MySwitchButton swtichJuDian;
    /**
     * Mirrors openGroupWhere. Toggling it first needs the user's permanent purchase flag
     * (hasFixed) on loginInfo.
     */
    @ViewInject(R.id.switch_qundongtai)
    private MySwitchButton swtichQunDongTai;
    /**
     * Mirrors openPersonWhere from the parsed setBean rather than from the group record itself.
     */
    @ViewInject(R.id.switch_persondongtai)
    private MySwitchButton swtichPersonDongTai;
    /**
     * Do-not-disturb switch, backed only by a local preference keyed on the chat group id.
     */
    @ViewInject(R.id.switch_notice)
    private MySwitchButton swtichDongTaiNotice;

    @ViewInject(R.id.rl_jdmode)
    private RelativeLayout rlJdMode;

    @ViewInject(R.id.rl_qundongtai)
    private RelativeLayout rlQunXingZong;

    @ViewInject(R.id.rl_target_location)
    private RelativeLayout rlLocation;

    @ViewInject(R.id.ll_target_notice)
    private LinearLayout llNotice;

    @ViewInject(R.id.rl_selectmember)
    private RelativeLayout rlSelectMember;

    @ViewInject(R.id.rl_member)
    private RelativeLayout rlMember;

    @ViewInject(R.id.rl_lateset)
    private RelativeLayout rlLate;

    @ViewInject(R.id.btn_delete)
    private Button btnDelete;

    @ViewInject(R.id.ll_overmode)
    private LinearLayout llOverMode;

    @ViewInject(R.id.rl_clear)
    private RelativeLayout rlClear;

    @ViewInject(R.id.rl_name)
    private RelativeLayout rlName;

    @ViewInject(R.id.search_message)
    private RelativeLayout search_message;

    /**
     * Local SDK group for hxGroupId. Only the clear-messages row uses it, and that row does
     * nothing while it is null.
     */
    private EMGroup group;//群组

    /**
     * Signed-in user read from preferences under "LOGIN_USER_KEY". Its role name gates the
     * VIP-only switches and its hasFixed flag gates the group-activity switch.
     */
    private LoginOrRegisterResponseInfoBean loginInfo;
    /**
     * Per-user group settings parsed with gson from the record's setting string in refreshView.
     * While it is null the location-clearing switch and the person-activity switch return without
     * doing anything.
     */
    private SettingBean setBean;

    /**
     * dataList backs the grid adapter; allMembers holds the full member list for the member screen.
     */
    private ArrayList<GetGroupUsersResponseBean> dataList = new ArrayList<>();
    private ArrayList<GetGroupUsersResponseBean> allMembers = new ArrayList<>();
    /**
     * Contacts returned by the member picker. They are kept so the add-member response can post a
     * join message for each one.
     */
    private ArrayList<ContactBean> pickedContacts;

    private String friendGroupId;
    //群身份
    private GroupRoleType roleType = GroupRoleType.COMMON;

    //通知
    private MyAlertDialog alertDialog;
    //非会员提示
    private AddFriendAlertDialog tishidialog;
    //群信息
    private GetGroupInfoByIdParams groupParam;

    //群名片
    @ViewInject(R.id.rl_share)
    private RelativeLayout rl_share;
    /**
     * Created together with the activity and released in onDestroy. Its reverse-geocode listener,
     * set in initView, writes the first nearby place name into tvLocation.
     */
    private GeoCoder mGeoCoder = GeoCoder.newInstance();
    /**
     * Request code for the member picker. onActivityResult matches it to build the add-member
     * request.
     */
    public static final int KEY_CREATEQUANER = 0x100;

    /**
     * Public static handle to the live instance. It is set in onCreate and cleared in onDestroy,
     * so readers see null once the screen is destroyed.
     */
    public static QuanerSetActivity activity;

    /**
     * Only builds views and listeners here. Data loading happens in onResume, which the framework
     * calls after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initView();
    }

    /**
     * The static handle is cleared and the geocoder released, so no reverse-geocode result can
     * reach tvLocation after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
        mGeoCoder.destroy();
    }

    /**
     * Fills hxGroupId, loginInfo and group in that order, because the SDK lookup needs the id.
     * getGroup can return null when the SDK holds no such group.
     */
    private void initData() {
        hxGroupId = getIntent().getStringExtra(KEY_DATA);
        loginInfo = PreManager.get(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY",
                LoginOrRegisterResponseInfoBean.class);
        group = EMClient.getInstance().groupManager().getGroup(hxGroupId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hxGroupId is re-read and the group re-fetched on every resume. Edits made in the name,
        // location, notice or member screens show up on return.
        initData();
        // Must follow initData, because the request is built from hxGroupId. Its result arrives
        // later in onEventRunEnd under HTTP_GETGROUPBYID.
        refreshData();
    }

    /**
     * Wires every listener and dialog once and sets the starting switch states. The group-driven
     * switches start closed until refreshView sets them from the server record.
     */
    private void initView() {
        addBack(R.id.rl_back);
        setTitle("群设置");
        setStatusBarTintResource(R.drawable.bg_banner);
        alertDialog = new MyAlertDialog(this);
        groupCodeDialog = new GroupCodeDialog(this);

        // Returns RESPONSE_FINISH under KEY_RESPONSE with RESULT_OK. The caller can tell this
        // plain exit apart from RESPONSE_DELETE and RESPONSE_QUIT.
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESPONSE, RESPONSE_FINISH);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Shared non-member prompt used by the VIP checks. Its cancel callback opens
        // VipListActivity, and its add callback does nothing.
        tishidialog = new AddFriendAlertDialog(this);
        tishidialog.setText("您还不是会员", "确定", "去会员页看下");
        tishidialog.setListener(new AddFriendAlertDialog.Listener() {
            @Override
            public void cancel() {
                Intent intent = new Intent(QuanerSetActivity.this, VipListActivity.class);
                startActivity(intent);
            }

            @Override
            public void add() {

            }
        });
        // The server group id and the current name are passed only once groupBean is loaded, and
        // the name only when it is non-empty. The chat group id is passed in every case.
        rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuanerSetActivity.this, QuanerNameActivity.class);
                if (groupBean != null)
                    intent.putExtra("key_QuanerNameActivity_groupid", groupBean.getId());
                if (groupBean != null && !CommonUtils.isEmpty(groupBean.getName()))
                    intent.putExtra("key_QuanerNameActivity_data", groupBean.getName());
                intent.putExtra("key_QuanerNameActivity_hxgroupid", hxGroupId);
                startActivity(intent);
            }
        });
        // Opens message search for this chat group, keyed by hxGroupId.
        search_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuanerSetActivity.this, SearchMessageActivity.class);
                intent.putExtra("KEY_HXGROUPID", hxGroupId);
                startActivity(intent);
            }
        });
        //据点模式关闭
        swtichOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only once a record with a non-empty id is loaded and setBean is parsed. It
                // refuses with an alert when map mode (hasMeet) is off or when latitude or
                // longitude is empty. Otherwise it asks the server to clear the stored location,
                // and the reply is handled under HTTP_CLOSEMEETNULL.
                if (groupParam != null && groupParam.getInfo() != null
                        && groupParam.getInfo().size() > 0 && !CommonUtils.isEmpty(groupParam.getInfo().get(0).getId())) {
                    if (setBean == null) return;

                    // hasMeet is a string compared to "true", so null or any other value counts as
                    // off.
                    if (!"true".equals(groupParam.getInfo().get(0).getHasMeet())) {
                        if (!alertDialog.isShowing()) {
                            alertDialog.setDetail("地图模式已关闭，无法使用此功能");
                            alertDialog.show();
                        }
                        return;
                    }

                    if (CommonUtils.isLocationEmpty(groupParam.getInfo().get(0).getLat())
                            || CommonUtils.isLocationEmpty(groupParam.getInfo().get(0).getLng())) {
                        if (!alertDialog.isShowing()) {
                            alertDialog.setDetail("尚未设置据点位置，无法使用此功能");
                            alertDialog.show();
                        }
                        return;
                    }
                    FriendGroupIdInfoBean bean = new FriendGroupIdInfoBean();
                    bean.setFriendGroupId(groupParam.getInfo().get(0).getId());
                    pushEventBlock(EventCode.HTTP_CLOSEMEETNULL, CommonUtils.getParams(bean, ActionType.CLOSEMEETNULL));
                }
            }
        });
        //据点模式开关
        swtichJuDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order: owner role, then VIP role, then a loaded
                // record. Each failing check shows its own prompt and stops the tap. The VIP check
                // reads loginInfo, which initData fills on resume.
                if (roleType != GroupRoleType.MAIN) {
                    if (!alertDialog.isShowing()) {
                        alertDialog.setDetail("非群主，无法使用此功能");
                        alertDialog.show();
                    }
                    return;
                }

                if (!RoleType.VIP.getType().equals(loginInfo.getRoleName())) {
                    if (!tishidialog.isShowing()) {
                        tishidialog.show();
                    }
                    return;
                }

                if (groupParam != null && groupParam.getInfo() != null
                        && groupParam.getInfo().size() > 0 && !CommonUtils.isEmpty(groupParam.getInfo().get(0).getId())) {
                    // When hasMeet is "true" the tap closes point mode straight away. Otherwise
                    // point mode is opened, but only after the location permissions below are
                    // granted.
                    if ("true".equals(groupParam.getInfo().get(0).getHasMeet())) {
                        GroupIdBean bean = new GroupIdBean();
                        bean.setFriendGroupId(groupParam.getInfo().get(0).getId());
                        pushEventBlock(EventCode.HTTP_CLOSEPOINTMODEL, CommonUtils.getParams(bean, ActionType.CLOSEPOINTMODEL));

                    } else {
                        String[] premissions;
                        // Above Q, background location cannot share a request with foreground
                        // location, so it is asked for in a second step. At exactly Q all three
                        // go in one request. Below Q there is no background permission.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            premissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                                    , Manifest.permission.ACCESS_FINE_LOCATION};
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            premissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                                    , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                        } else {
                            premissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                                    , Manifest.permission.ACCESS_FINE_LOCATION};
                        }
                        // Anonymous UsesPermission subclass; its callbacks decide the outcome.
                        // onTrue goes on to send the open request, while onFalse only calls super.
                        // A denial therefore sends nothing and leaves the switch as it was.
                        new UsesPermission(QuanerSetActivity.this
                                , premissions) {
                            @Override
                            protected void onTrue(ArrayList<String> pers) {
                                super.onTrue(pers);

                                // 高版本需单独申请后台定位权限
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    // Second request, for background location only. The open
                                    // request goes out only if this grant also succeeds, so
                                    // refusing background location leaves point mode closed.
                                    new UsesPermission(QuanerSetActivity.this
                                            , new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}) {
                                        @Override
                                        protected void onTrue(ArrayList<String> pers) {
                                            super.onTrue(pers);

                                            GroupIdBean bean = new GroupIdBean();
                                            bean.setFriendGroupId(groupParam.getInfo().get(0).getId());
                                            pushEventBlock(EventCode.HTTP_OPENPOINTMODEL, CommonUtils.getParams(bean, ActionType.OPENPOINTMODEL));

                                        }
                                    };
                                } else {
                                    // At Q and below, the first request already covered every
                                    // permission asked for, so the open request is sent directly.
                                    GroupIdBean bean = new GroupIdBean();
                                    bean.setFriendGroupId(groupParam.getInfo().get(0).getId());
                                    pushEventBlock(EventCode.HTTP_OPENPOINTMODEL, CommonUtils.getParams(bean, ActionType.OPENPOINTMODEL));

                                }

                            }

                            @Override
                            protected void onFalse(ArrayList<String> pers, ArrayList<String> denied, ArrayList<String> rationale) {
                                super.onFalse(pers, denied, rationale);
                            }

                            @Override
                            protected String onTips(int requestCode, ArrayList<String> pers, boolean isRa) {

                                // Returns null, so no custom tip text is supplied for the
                                // permission request.
                                return null;

                            }
                        };
                    }

                } else {
                    // Reached when the record is missing, empty or has an empty id, so no request
                    // is sent.
                    CommonUtils.showToast("数据有误，请稍后再试");
                }

            }
        });

        //群动态开启
        swtichQunDongTai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permanent purchase, a chain of two prompts is shown. The first
                // dialog's cancel callback opens a second dialog quoting MainActivity.FixedPrice.
                // That dialog's cancel callback requests the wallet check, whose reply chooses
                // between opening a wallet, topping up, or paying.
                if (!loginInfo.isHasFixed()) {//没有永久开通群组动态
                    AddFriendAlertDialog dialog = new AddFriendAlertDialog(QuanerSetActivity.this);
                    dialog.setText("需要单独开通该功能！", "取消", "开通");
                    dialog.setListener(new AddFriendAlertDialog.Listener() {
                        @Override
                        public void cancel() {
                            AddFriendAlertDialog dialog = new AddFriendAlertDialog(QuanerSetActivity.this);

                            dialog.setText(MainActivity.FixedPrice + "元永久开通该功能！", "取消", "开通");
                            dialog.setListener(new AddFriendAlertDialog.Listener() {
                                @Override
                                public void cancel() {
                                    // A null bean goes to getParams together with the wallet-check
                                    // action. The reply is handled under
                                    // HTTP_CHECKANDGETUSERWALLET.
                                    pushEventBlock(EventCode.HTTP_CHECKANDGETUSERWALLET, CommonUtils.getParams(null, ActionType.CHECKANDGETUSERWALLET));
                                }

                                @Override
                                public void add() {

                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void add() {

                        }
                    });
                    dialog.show();
                } else {
                    // With the purchase, the tap flips openGroupWhere on the server: the value
                    // "true" sends close, and any other value sends open. Nothing is sent while
                    // the record is not loaded.
                    if (groupParam != null && groupParam.getInfo() != null
                            && groupParam.getInfo().size() > 0 && !CommonUtils.isEmpty(groupParam.getInfo().get(0).getId())) {
                        if ("true".equals(groupParam.getInfo().get(0).getOpenGroupWhere())) {
                            FriendGroupIdInfoBean bean = new FriendGroupIdInfoBean();
                            bean.setFriendGroupId(groupParam.getInfo().get(0).getId());
                            pushEventBlock(EventCode.HTTP_CLOSEGROUPWHERE, CommonUtils.getParams(bean, ActionType.CLOSEGROUPWHERE));
                        } else {
                            FriendGroupIdInfoBean bean = new FriendGroupIdInfoBean();
                            bean.setFriendGroupId(groupParam.getInfo().get(0).getId());
                            pushEventBlock(EventCode.HTTP_OPENGROUPWHERE, CommonUtils.getParams(bean, ActionType.OPENGROUPWHERE));
                        }
                    }
                }
            }
        });
        //据点动态开启
        swtichPersonDongTai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs the VIP role, a loaded record and a parsed setBean, and is refused while
                // group-wide activity (openGroupWhere) is on. setBean's openPersonWhere then picks
                // the request. Both directions use the same SETTINGMYGROUP action with opposite
                // values, so only the event code tells onEventRunEnd which switch state to apply.
                if (!RoleType.VIP.getType().equals(loginInfo.getRoleName())) {
                    if (!tishidialog.isShowing()) {
                        tishidialog.show();
                    }
                    return;
                }
                if (groupParam != null && groupParam.getInfo() != null
                        && groupParam.getInfo().size() > 0 && !CommonUtils.isEmpty(groupParam.getInfo().get(0).getId())) {
                    if (setBean == null) return;
                    if ("true".equals(groupParam.getInfo().get(0).getOpenGroupWhere())) {
                        if (!alertDialog.isShowing()) {
                            alertDialog.setDetail("群行踪动态已开启，无法使用此功能");
                            alertDialog.show();
                        }
                        return;
                    } else {
                        if ("true".equals(setBean.getOpenPersonWhere())) {
                            SettingMyGroupInfoBean bean = new SettingMyGroupInfoBean();
                            bean.setOpenPersonWhere("false");
                            bean.setFriendGroupId(groupParam.getInfo().get(0).getId());
                            pushEventBlock(EventCode.HTTP_SETTINGMYGROUP_CLOSE, CommonUtils.getParams(bean, ActionType.SETTINGMYGROUP));
                        } else {
                            SettingMyGroupInfoBean bean = new SettingMyGroupInfoBean();
                            bean.setOpenPersonWhere("true");
                            bean.setFriendGroupId(groupParam.getInfo().get(0).getId());
                            pushEventBlock(EventCode.HTTP_SETTINGMYGROUP_OPEN, CommonUtils.getParams(bean, ActionType.SETTINGMYGROUP));
                        }
                    }
                }
            }
        });
        //打开动态免打扰
        swtichDongTaiNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The do-not-disturb flag lives only in local preferences, under hxGroupId +
                // "_distrub"; no request is sent. Only the stored OPEN value counts as open. A
                // missing or other value is treated as closed, so a tap opens it.
                String distrubtype = PreManager.getString(context, hxGroupId + "_distrub");
                if (DistrubType.OPEN.getType().equals(distrubtype)) {
                    swtichDongTaiNotice.closeSwitch();
                    PreManager.putString(context, hxGroupId + "_distrub", DistrubType.CLOSE.getType());
                } else {
                    swtichDongTaiNotice.openSwitch();
                    PreManager.putString(context, hxGroupId + "_distrub", DistrubType.OPEN.getType());
                }
            }
        });
        //据点位置
        rlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a loaded record and hasMeet set to "true". The location screen gets the
                // group id when it is non-empty, and gets coordinates only when both are non-empty
                // and neither is the string "0". For example, lat "0" with lng "116.4" sends no
                // coordinates.
                if (groupParam == null || groupParam.getInfo() == null || groupParam.getInfo().size() <= 0)
                    return;

                if (!"true".equals(groupParam.getInfo().get(0).getHasMeet())) {
                    if (!alertDialog.isShowing()) {
                        alertDialog.setDetail("地图模式已关闭，无法使用此功能");
                        alertDialog.show();
                    }
                    return;
                }
                if (groupParam == null || groupParam.getInfo() == null || groupParam.getInfo().size() <= 0)
                    return;

                Intent intent = new Intent(QuanerSetActivity.this, MeetLocationActivity.class);
                if (!CommonUtils.isEmpty(groupParam.getInfo().get(0).getId())) {
                    intent.putExtra("key_MeetLocationActivity_data", groupParam.getInfo().get(0).getId());
                    if (!CommonUtils.isEmpty(groupParam.getInfo().get(0).getLat())
                            && !CommonUtils.isEmpty(groupParam.getInfo().get(0).getLng())) {
                        if (!"0".equals(groupParam.getInfo().get(0).getLat()) && !"0".equals(groupParam.getInfo().get(0).getLng())) {
                            intent.putExtra("key_MeetLocationActivity_lat", groupParam.getInfo().get(0).getLat());
                            intent.putExtra("key_MeetLocationActivity_lng", groupParam.getInfo().get(0).getLng());
                        }
                    }
                }
                startActivity(intent);
            }
        });

        //EC群通知
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a loaded record and hasMeet set to "true". It then opens the notice screen
                // only when the point-mode switch shows open. It reads the switch's view state,
                // which refreshView or the last open or close reply set, rather than the record.
                if (groupParam == null || groupParam.getInfo() == null
                        || groupParam.getInfo().size() <= 0) return;

                if (!"true".equals(groupParam.getInfo().get(0).getHasMeet())) {
                    if (!alertDialog.isShowing()) {
                        alertDialog.setDetail("地图模式已关闭，无法使用此功能");
                        alertDialog.show();
                    }
                    return;
                }
                if (swtichJuDian.isSwitchOpen()) {
                    if (groupParam == null || groupParam.getInfo() == null
                            || groupParam.getInfo().size() <= 0) return;

                    Intent intent = new Intent(QuanerSetActivity.this, NoticeActivity.class);
                    if (!CommonUtils.isEmpty(groupParam.getInfo().get(0).getId())) {
                        intent.putExtra("key_SignActivity_data", groupParam.getInfo().get(0).getNotice());
                        intent.putExtra("key_SignActivity_groupId", groupParam.getInfo().get(0).getId());
                    }
                    startActivity(intent);
                }

            }
        });
        //添加成员
        rlSelectMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the notice row but without the switch check. The group id extra is
                // added only when it is non-empty.
                if (groupParam == null || groupParam.getInfo() == null
                        || groupParam.getInfo().size() <= 0) return;

                if (!"true".equals(groupParam.getInfo().get(0).getHasMeet())) {
                    if (!alertDialog.isShowing()) {
                        alertDialog.setDetail("地图模式已关闭，无法使用此功能");
                        alertDialog.show();
                    }
                    return;
                }
                if (groupParam == null || groupParam.getInfo() == null
                        || groupParam.getInfo().size() <= 0) return;

                Intent intent = new Intent(QuanerSetActivity.this, AddMeetMemeberActivity.class);
                if (!CommonUtils.isEmpty(groupParam.getInfo().get(0).getId())) {
                    intent.putExtra("key_SignActivity_groupId", groupParam.getInfo().get(0).getId());
                }
                startActivity(intent);

            }
        });
        //成员
        rlMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes allMembers, the untrimmed list from the latest members reply. It is an
                // empty list before that reply arrives.
                Intent intent = new Intent(QuanerSetActivity.this, MemberActivity.class);
                intent.putExtra("key_dataList_data", allMembers);
                startActivity(intent);
            }
        });
        rlLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loaded record with a non-empty id is checked before the owner role. With no
                // record, a non-owner's tap returns silently instead of showing the owner alert.
                if (groupParam == null || groupParam.getInfo() == null || groupParam.getInfo().size() <= 0) {
                    return;
                }
                if (!CommonUtils.isEmpty(groupParam.getInfo().get(0).getId())) {
                    if (roleType != GroupRoleType.MAIN) {
                        if (!alertDialog.isShowing()) {
                            alertDialog.setDetail("非群主，无法使用此功能");
                            alertDialog.show();
                        }
                        return;
                    }
                    Intent intent = new Intent(QuanerSetActivity.this, LateActivity.class);
                    intent.putExtra("key_LateActivity_id", groupParam.getInfo().get(0).getId());
                    startActivity(intent);
                }
            }
        });

        //清空消息
        rlClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the locally stored messages of the SDK conversation. The toast
                // appears whenever a group exists, even when no conversation was found.
                if (group == null)
                    return;
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat);
                if (conversation != null) {
                    conversation.clearAllMessages();
                }
                CommonUtils.showToast("消息已经清空");
            }
        });

        // The adapter shares the dataList instance declared above, and clicks on members or on the
        // add entry come back through the listener set next.
        userAdapter = new MeetUserGridAdapter(getApplicationContext(), dataList);
        userAdapter.setListener(new MeetUserGridAdapter.MeetUsersGridListener() {
            @Override
            public void click(GetGroupUsersResponseBean bean) {
                // Looks up the tapped member by chat username and opens their profile on success.
                // pushEventEx delivers the reply to this inline listener, not to the activity's
                // onEventRunEnd. On failure the exception message is shown if there is one.
                GetUserInfoBean userInfoBean = new GetUserInfoBean();
                userInfoBean.setHxId(bean.getHxUsername());
                AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETUSERBYID, new EventManager.OnEventListener() {

                    @Override
                    public void onEventRunEnd(Event event) {
                        if (!event.isSuccess()) {  //网络数据结果失败
                            Exception exception = event.getFailException();
                            if (exception != null)
                                CommonUtils.showToast(exception.getMessage());
                        } else {
                            if (event.getEventCode() == EventCode.HTTP_GETUSERBYID) {
                                LoginRegisterResponseParams response = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);
                                if (response == null || response.getInfo() == null || response.getInfo().get(0) == null) {
                                    return;
                                } else {
                                    Intent intent = new Intent(QuanerSetActivity.this, FriendCircleActivity.class);
                                    intent.putExtra("key_FriendCircleActivity_friend_info", (Serializable) response.getInfo().get(0));
                                    startActivity(intent);

                                }
                            }
                        }
                    }

                }, CommonUtils.getParams(userInfoBean, ActionType.GETUSERBYID));
            }

            @Override
            public void addMember() {
                // Refuses new members when the group's money parses above 10. For example, "10.5"
                // blocks the tap, while "10" lets it through. An empty money field skips the check
                // entirely.
                if (groupParam != null && groupParam.getInfo() != null
                        && groupParam.getInfo().size() > 0 && !CommonUtils.isEmpty(groupParam.getInfo().get(0).getMoney())) {
                    float money = Float.valueOf(groupParam.getInfo().get(0).getMoney());
                    if (money > 10) {
                        if (!alertDialog.isShowing()) {
                            alertDialog.setDetail("群钱包不愿意添加新群员分享它的财富");
                            alertDialog.show();
                        }

                        return;
                    }
                }
                Intent intent = new Intent(QuanerSetActivity.this, SelectQuanerMemberNewActivity.class);
                // The picked contacts return in onActivityResult under KEY_CREATEQUANER.
                startActivityForResult(intent, KEY_CREATEQUANER);

            }
        });

        // Stays disabled until refreshDelete enables it and attaches its listener after the first
        // group record arrives.
        btnDelete.setEnabled(false);
        mgvMeetUser.setAdapter(userAdapter);

        swtichQunDongTai.closeSwitch();
        swtichPersonDongTai.closeSwitch();
        swtichJuDian.closeSwitch();
        swtichOver.closeSwitch();
        // Reads the Intent extra directly because hxGroupId is still "" here. initData only runs
        // later, in onResume.
        String distrubtype = PreManager.getString(context, getIntent().getStringExtra(KEY_DATA) + "_distrub");
        if (DistrubType.OPEN.getType().equals(distrubtype)) {
            swtichDongTaiNotice.openSwitch();
        } else {
            swtichDongTaiNotice.closeSwitch();
        }

        // Only reverse-geocode results are used; forward geocode results are ignored.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Shows the first nearby place's name. With no places, the label keeps its
                // previous text.
                if (result != null && result.getPoiList() != null && result.getPoiList().size() > 0) {
                    tvLocation.setText(result.getPoiList().get(0).name);
                }
            }
        });
        //群名片
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is re-initialised only when it is not already showing. Before the
                // first group reply it receives a null friendGroupId.
                if (!groupCodeDialog.isShowing()) {
                    groupCodeDialog.init(friendGroupId);
                    groupCodeDialog.show();
                }
            }
        });
    }


    /**
     * Sends the group-by-id request without a progress indicator, and only when hxGroupId is
     * non-empty. Successful toggle replies call it to re-sync the switches with the server, and
     * its reply chains the member request.
     */
    private void refreshData() {
        if (!CommonUtils.isEmpty(hxGroupId)) {
            GetGroupInfoBean bean = new GetGroupInfoBean();
            bean.setHxGroupId(hxGroupId);
            pushEventNoProgress(EventCode.HTTP_GETGROUPBYID, CommonUtils.getParams(bean, ActionType.GETGROUPBYID));
        }
    }

    /**
     * groupBean is assigned before the null check, so a null record clears it; a null record then
     * returns without touching the views.
     */
    private void refreshView(GroupBeanInfo bean) {
        groupBean = bean;
        if (bean == null) return;
        // The record's setting field is a JSON string. gson returns null for a null string, which
        // leaves setBean null.
        setBean = gson.fromJson(bean.getSetting(), SettingBean.class);
        // With both coordinates present, an asynchronous reverse geocode starts and the over
        // switch opens. The label is filled later by the geocoder listener. Without them, the
        // label reads "未设置" and the switch closes.
        if (!CommonUtils.isLocationEmpty(bean.getLat()) && !CommonUtils.isLocationEmpty(bean.getLng())) {
            LatLng latLng = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng()));
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.location(latLng);

            mGeoCoder.reverseGeoCode(option);
            swtichOver.openSwitch();
        } else {
            tvLocation.setText("未设置");
            swtichOver.closeSwitch();
        }

        if (setBean != null && "true".equals(setBean.getOpenPersonWhere())) {
            swtichPersonDongTai.openSwitch();
        } else {
            swtichPersonDongTai.closeSwitch();
        }
        if ("true".equals(bean.getHasMeet())) {
            swtichJuDian.openSwitch();
        } else {
            swtichJuDian.closeSwitch();
        }

        if ("true".equals(bean.getOpenGroupWhere())) {
            swtichQunDongTai.openSwitch();
        } else {
            swtichQunDongTai.closeSwitch();
        }

        if ("true".equals(bean.getSetting())) {

        }

        // The owner role is matched by its type string. Only the owner branch sets the
        // group-activity row visible, and both branches refresh the delete button with this
        // record.
        if (GroupRoleType.MAIN.getType().equals(bean.getGroupRole())) {
            roleType = GroupRoleType.MAIN;
            rlQunXingZong.setVisibility(View.VISIBLE);
            refreshDelete(bean);

        } else {
            roleType = GroupRoleType.COMMON;
            refreshDelete(bean);
        }

        // Blank name or notice fields show "未设置" instead of an empty label.
        if (!CommonUtils.isEmpty(bean.getName())) {
            tvName.setText(bean.getName());
        } else {
            tvName.setText("未设置");
        }
        if (!CommonUtils.isEmpty(bean.getForgatherNotice())) {
            tvNotice.setText(bean.getForgatherNotice());
        } else {
            tvNotice.setText("未设置");
        }
    }

    /**
     * Enables the button and replaces its listener on every refresh, capturing the record just
     * received. An owner's tap deletes the group; anyone else's tap quits it. The replies finish
     * the screen with RESPONSE_DELETE or RESPONSE_QUIT.
     */
    private void refreshDelete(GroupBeanInfo bean) {
        btnDelete.setEnabled(true);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GroupRoleType.MAIN.getType().equals(bean.getGroupRole())) {
                    DeleteMyGroupBean deleteMyGroupBean = new DeleteMyGroupBean();
                    deleteMyGroupBean.setFriendGroupId(bean.getId());
                    pushEventBlock(EventCode.HTTP_DELETEMYGROUP, CommonUtils.getParams(deleteMyGroupBean, ActionType.DELETEMYGROUP));
                } else {
                    GroupIdBean groupIdBean = new GroupIdBean();
                    groupIdBean.setFriendGroupId(bean.getId());
                    pushEventBlock(EventCode.HTTP_QUITMYFRIENDGROUP, CommonUtils.getParams(groupIdBean, ActionType.QUITMYFRIENDGROUP));
                }
            }
        });
    }

    /**
     * KEY_DATA is the incoming chat group id. KEY_RESPONSE carries one of the three RESPONSE
     * values back to the caller with RESULT_OK.
     */
    public static final String KEY_DATA = "activity_QuanerSetActivity_data";
    public static final String KEY_RESPONSE = "activity_QuanerSetActivity_response";
    public static final String RESPONSE_FINISH = "activity_QuanerSetActivity_finish";
    public static final String RESPONSE_DELETE = "activity_QuanerSetActivity_delete";
    public static final String RESPONSE_QUIT = "activity_QuanerSetActivity_quit";

    /**
     * A null data Intent shows a failure toast and returns before super is called. resultCode is
     * not checked; any returned data is processed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            CommonUtils.showToast("获取数据失败");
            return;
        }
        switch (requestCode) {
            case KEY_CREATEQUANER://添加成员
                pickedContacts = (ArrayList<ContactBean>) data.getSerializableExtra("key_QuanerFragment_data");

                // Stops when no contacts came back or the group record is not loaded, because the
                // request needs the group id.
                if (pickedContacts == null) break;

                if (groupParam == null || groupParam.getInfo() == null || groupParam.getInfo().size() <= 0) break;

                AddFriendGroupMemberBean friendGroupMemberBean = new AddFriendGroupMemberBean();
                friendGroupMemberBean.setFriendGroupId(groupParam.getInfo().get(0).getId());

                // Builds one mobile-and-name entry per picked contact, in pick order. For example,
                // two contacts produce a users list of two.
                List<UploadAddressListBean> phones = new ArrayList<>();
                for (ContactBean bean : pickedContacts) {
                    UploadAddressListBean entry = new UploadAddressListBean();
                    entry.setMobile(bean.getMobile());
                    entry.setName(bean.getName());
                    phones.add(entry);
                }

                friendGroupMemberBean.setUsers(phones);

                pushEventBlock(EventCode.HTTP_ADDFRIENDGROUPMEMBER, CommonUtils.getParams(friendGroupMemberBean, ActionType.ADDFRIENDGROUPMEMBER));

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls super first, then checks each event code in its own if block, so an event runs only
     * the block for its code.
     */
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // On success it shows a toast and reloads the group. Join messages are sent for the picked
        // contacts after the success check, inside the same code block.
        if (EventCode.HTTP_ADDFRIENDGROUPMEMBER == event.getEventCode()) {
            if (event.isSuccess()) {
                CommonUtils.showToast("添加成功");
                refreshData();
            }

            for (ContactBean contact : pickedContacts) {
                sendMsg(contact);
            }
        }
        if (EventCode.HTTP_GETGROUPUSERS == event.getEventCode()) {
            if (event.isSuccess()) {
                GetGroupUsersResponseParams responseParams = (GetGroupUsersResponseParams) event.getReturnParamAtIndex(0);
                if (responseParams == null || responseParams.getInfo() == null) return;

                // allMembers is copied before the trim below, so it keeps every member. The member
                // screen receives this full list, not the capped grid list.
                allMembers.clear();
                allMembers.addAll(responseParams.getInfo());

                // The reply list is trimmed in place, which is why allMembers is copied first. For
                // example, 55 members become 40 plus one empty bean, 41 items in all, while 12
                // members become 13.
                if (responseParams.getInfo().size() > 40) {//最多显示40个成员
                    responseParams.getInfo().subList(40, responseParams.getInfo().size()).clear();
                    responseParams.getInfo().add(new GetGroupUsersResponseBean());
                    userAdapter.updateData(responseParams.getInfo());
                } else {
                    responseParams.getInfo().add(new GetGroupUsersResponseBean());
                    userAdapter.updateData(responseParams.getInfo());
                }
            }
        }
        if (EventCode.HTTP_GETGROUPBYID == event.getEventCode()) {
            // Each group reply replaces groupParam, even when it is null or empty. In that case
            // the gated actions stay inactive until a later reply carries a record.
            groupParam = (GetGroupInfoByIdParams) event.getReturnParamAtIndex(0);

            if (groupParam == null || groupParam.getInfo() == null || groupParam.getInfo().size() <= 0)
                return;
            GroupBeanInfo info = groupParam.getInfo().get(0);
            refreshView(info);
            // friendGroupId holds the server group id that the share dialog is given. It stays null
            // until the first group response.
            friendGroupId = info.getId();

            // The member request is chained after every group load, so the grid follows the record
            // just shown.
            GroupIdBean bean = new GroupIdBean();
            bean.setFriendGroupId(groupParam.getInfo().get(0).getId());
            pushEventNoProgress(EventCode.HTTP_GETGROUPUSERS, CommonUtils.getParams(bean, ActionType.GETGROUPUSERS));

        }

        // The switch is set at once for feedback. The reload that follows then calls refreshView,
        // which sets it again from the server record.
        if (EventCode.HTTP_OPENPOINTMODEL == event.getEventCode()) {
            if (event.isSuccess()) {//开启据点模式
                swtichJuDian.openSwitch();
                refreshData();
            }
        }
        if (EventCode.HTTP_CLOSEPOINTMODEL == event.getEventCode()) {
            if (event.isSuccess()) {//据点关闭
                swtichJuDian.closeSwitch();
                refreshData();
            }
        }

        // Owner deletion succeeded: RESPONSE_DELETE goes back to the caller and the screen closes.
        if (EventCode.HTTP_DELETEMYGROUP == event.getEventCode()) {
            if (event.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESPONSE, RESPONSE_DELETE);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        // Quitting succeeded: RESPONSE_QUIT goes back to the caller and the screen closes.
        if (EventCode.HTTP_QUITMYFRIENDGROUP == event.getEventCode()) {
            if (event.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RESPONSE, RESPONSE_QUIT);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        // Group-wide activity replies: the switch follows the request's direction on success, then
        // the group reloads.
        if (EventCode.HTTP_OPENGROUPWHERE == event.getEventCode()) {//开启群动态
            if (event.isSuccess()) {
                swtichQunDongTai.openSwitch();
                refreshData();
            }
        }
        if (EventCode.HTTP_CLOSEGROUPWHERE == event.getEventCode()) {
            if (event.isSuccess()) {//关闭群动态
                swtichQunDongTai.closeSwitch();
                refreshData();
            }
        }
        //个人动态关闭
        if (EventCode.HTTP_SETTINGMYGROUP_CLOSE == event.getEventCode()) {
            // Person-activity replies share one action, so these two event codes alone decide
            // whether the switch closes or opens.
            if (event.isSuccess()) {
                swtichPersonDongTai.closeSwitch();
                refreshData();
            }
        }
        //个人动态开启
        if (EventCode.HTTP_SETTINGMYGROUP_OPEN == event.getEventCode()) {
            if (event.isSuccess()) {
                swtichPersonDongTai.openSwitch();
                refreshData();
            }
        }
        //关闭免打扰
        if (EventCode.HTTP_SETTINGMYGROUP_CLOSE_DISTURB == event.getEventCode()) {
            // Success sets the do-not-disturb switch closed and reloads the group.
            if (event.isSuccess()) {
                swtichDongTaiNotice.closeSwitch();
                refreshData();
            }
        }
        //打开免打扰
        if (EventCode.HTTP_SETTINGMYGROUP_OPEN_DISTURB == event.getEventCode()) {
            // Success sets the do-not-disturb switch open and reloads the group.
            if (event.isSuccess()) {
                swtichDongTaiNotice.openSwitch();
                refreshData();
            }
        }


        // An empty wallet list opens the wallet-opening screen. Otherwise the first wallet's
        // balance is compared with FixedPrice, both parsed as floats. With a price of "9.9", a
        // balance of "5" shows the top-up alert, while "20" opens the payment screen with type
        // "fixed" and finishes this screen.
        if (event.getEventCode() == EventCode.HTTP_CHECKANDGETUSERWALLET) {
            PrivateWalletResponseParams respanse = (PrivateWalletResponseParams) event.getReturnParamAtIndex(0);

            if (respanse.getInfo().size() == 0) {
                MyPrivateWalletKaiTongActivity.offer(this);
            } else {
                float money = Float.parseFloat(MainActivity.FixedPrice);
                if (Float.parseFloat(respanse.getInfo().get(0).getMoney()) < money) {//余额不足
                    AlertDialog.offer(this, "余额不足!", "立即充值", MyPrivateWalletActivity.class);
                } else {
                    Intent intent = new Intent(this, ZhiFuPayActivity.class);
                    intent.putExtra("key_ZhiFuPayActivity_type", "fixed");
                    startActivity(intent);

                    finish();
                }
            }


        }

        // Success closes the over switch and resets the label before the reload reads the
        // now-empty location.
        if (EventCode.HTTP_CLOSEMEETNULL == event.getEventCode()) {
            if (event.isSuccess()) {//清除据点位置
                swtichOver.closeSwitch();
                tvLocation.setText("未设置");
                refreshData();
            }
        }

    }

    /**
     * Posts "<contact name>加入本群" as a group-chat text message to the record's HuanXinGroupId. The
     * user read from preferences only gates whether anything is sent; a missing login stops the
     * message.
     */
    private void sendMsg(ContactBean bean) {
        if (groupParam == null || groupParam.getInfo() == null || groupParam.getInfo().size() < 0) {
            return;
        }
        //获取登录用户信息
        LoginOrRegisterResponseInfoBean loginInfo = PreManager.get(getApplicationContext(), "LOGIN_USER_KEY",
                LoginOrRegisterResponseInfoBean.class);
        if (loginInfo == null) return;

        //发送入群提示消息
        EMMessage message = EMMessage.createTxtSendMessage(bean.getName() + "加入本群", groupParam.getInfo().get(0).getHuanXinGroupId());
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }


}
