/*
 * Runs the app's tabbed home screen: a pager of four tab fragments with a footer of tab buttons,
 * plus startup network requests sent through AndroidEventManager. Replies go to inline listeners
 * or to onEventRunEnd, which fill static fields (shareData, FixedPrice, openZj, groupInfos,
 * needUpload), the local database and the preference store for other screens to read. A static
 * location listener uploads positions while needUpload is true. uploadLocationSuccess compares the
 * server's position with stored meeting points and sends one-time group reminders. The static
 * mainActivity reference, set in onCreate and cleared in onDestroy, lets static listeners reach
 * the live screen, and each of them checks it for null first.
 */
package com.app.quaner.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.quaner.BaseActivity;
import com.app.quaner.BaseFragment;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.bean.DoUploadPosStatusType;
import com.app.quaner.bean.MeetDetailBean;
import com.app.quaner.bean.NoticeBean;
import com.app.quaner.bean.OpenPosType;
import com.app.quaner.bean.SendGrouMsgType;
import com.app.quaner.im.IMManager;
import com.app.quaner.im.dao.MeetBean;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.ResponseParams;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.GetConfigBean;
import com.app.quaner.net.request.GetMyMeetGroupsBean;
import com.app.quaner.net.request.SendGroupMsgInfoBean;
import com.app.quaner.net.request.SettingOpenPosInfoBean;
import com.app.quaner.net.request.UploadPostionBean;
import com.app.quaner.net.response.DoUploadPoSResponseParams;
import com.app.quaner.net.response.DoUploadPosResponseBean;
import com.app.quaner.net.response.EmptyResponseParams;
import com.app.quaner.net.response.GetConfigResponseParams;
import com.app.quaner.net.response.GetDisabledJoinGroupResponseBean;
import com.app.quaner.net.response.GetDisabledJoinGroupResponseParam;
import com.app.quaner.net.response.GetJoinGroupResponseBean;
import com.app.quaner.net.response.GetJoinGroupResponseParams;
import com.app.quaner.net.response.GetMyMeetGroupsResponseParams;
import com.app.quaner.net.response.GroupBean;
import com.app.quaner.net.response.ListMyGroupResponseParams;
import com.app.quaner.net.response.ListNoticeResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.net.response.OpenManagerParams;
import com.app.quaner.net.response.UploadLocationResponseBean;
import com.app.quaner.net.response.UploadLocationResponseParams;
import com.app.quaner.newim.DemoHelper;
import com.app.quaner.service.UploadListener;
import com.app.quaner.service.UploadLocationListener;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.FileStorageUtils;
import com.app.quaner.utils.MarketUtils;
import com.app.quaner.utils.NotificationsUtils;
import com.app.quaner.utils.NotifierUtils;
import com.app.quaner.utils.PermissionsUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.utils.ShortcutBadgerUtil;
import com.app.quaner.utils.usespermission.UsesPermission;
import com.app.quaner.view.AddFriendAlertDialog;
import com.app.quaner.view.AlertDialog;
import com.app.quaner.view.CustomViewPager;
import com.app.quaner.view.GoldRegDialog;
import com.app.quaner.view.MyAlertDialog;
import com.app.quaner.view.ProgressDialog;
import com.app.quaner.view.TabPagerAdapter;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.tts.tools.SharedPreferencesUtils;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.EasyUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xuexiang.xupdate._XUpdate;
import com.ykun.live_library.service.TimerHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MainActivity extends BaseActivity {
    @ViewInject(R.id.viewpager)
    private CustomViewPager mViewPager;
    /**
     * The four tab fragments. initViewPager may swap them for instances the fragment manager
     * restored, and mFragments keeps them in tab order 0 to 3, the same indexes that pageChanged
     * and quanErFragmentShowDialog use.
     */
    private QuanerFragment mQuanerFragment;
    private ContactFragment mContactFragment;
    private LookFragment mLookFragment;
    private MeFragemnt meFragemnt;
    private List<BaseFragment> mFragments = new ArrayList<>();

    /**
     * Footer tab buttons. pageChanged casts child 0 of each to ImageView and child 1 to TextView,
     * so each layout must keep that child order.
     */
    @ViewInject(R.id.quaner_icon)
    private RelativeLayout rbQuaner;
    @ViewInject(R.id.contact_icon)
    private RelativeLayout rbContact;
    @ViewInject(R.id.look_icon)
    private RelativeLayout rbLook;
    @ViewInject(R.id.me_icon)
    private RelativeLayout rbMe;

    /**
     * Badge containers for the footer tabs. refreshQuanerStatus toggles rlQUaner, and the group
     * callbacks also use rlQUaner's handler to post delayed work to the UI thread.
     */
    @ViewInject(R.id.status_quaner)
    private RelativeLayout rlQUaner;
    @ViewInject(R.id.status_contact)
    private RelativeLayout rlContact;
    @ViewInject(R.id.status_look)
    private RelativeLayout rlLook;
    @ViewInject(R.id.status_me)
    private RelativeLayout rlMe;

    /**
     * Unread-count labels shown inside the badge containers; refreshQuanerStatus writes
     * tvMsgCountQuaner.
     */
    @ViewInject(R.id.tv_msgcount_quaner)
    private TextView tvMsgCountQuaner;
    @ViewInject(R.id.tv_msgcount_contact)
    private TextView tvMsgCountContact;
    @ViewInject(R.id.tv_msgcount_look)
    private TextView tvMsgCountLook;
    @ViewInject(R.id.tv_msgcount_me)
    private TextView tvMsgCountMe;

    /**
     * Index of the tab last passed to pageChanged, from 0 to 3.
     */
    private int currentTabIndex = 0;

    /**
     * The live home screen, or null before onCreate and after onDestroy; the static listeners call
     * through it only after a null check.
     */
    public static MainActivity mainActivity;
    /**
     * Starts true and becomes false at the end of onCreate, so the message listener refreshes the
     * UI only while a fully built screen exists; onDestroy sets it back to true.
     */
    private static boolean isDestroy = true;
    /**
     * Type tags compared with the "type" extra of "status" broadcasts; StatusReceiver acts on
     * TYPE_QUANER and tests TYPE_SILIAO.
     */
    public static final String TYPE_SILIAO = "siliao";
    public static final String TYPE_QUANER = "quaner";
    public static final String TYPE_CONTACT = "contact";
    public static final String TYPE_ME = "me";
    public static final String TYPE_LOOK = "look";
    /**
     * Screen width in pixels, filled in onCreate from CommonUtils.getScreenWidth for other classes
     * to read.
     */
    public static int screenWidth;
    /**
     * Filled from the first element of the config reply in checkUpdateApp; it stays null until
     * that reply succeeds.
     */
    public static String shareData;
    public static String FixedPrice;
    /**
     * The "open" value of the first OPENMANAGER reply element; it keeps the int default 0 until
     * that reply arrives.
     */
    public static int openZj;
    /**
     * First info map of the latest my-meet-groups reply, keyed as the server sends it; it is
     * assigned 500 ms after the reply and is null when the reply list is empty.
     */
    public static HashMap<String, GetMyMeetGroupsResponseParams.GroupInfoBean> groupInfos;
    /**
     * The location client and its listener are shared statics. initUploadLocation creates them,
     * and they are stopped and unregistered whenever needUpload turns false.
     */
    public static LocationClient mLocationClient = null;
    public static UploadLocationListener myListener = null;
    /**
     * Starts true. The DOUPLOADPOS reply sets it false only when the status equals NOUPLOAD, and
     * any other reply, an empty one or a failure sets it back to true.
     */
    public static boolean needUpload = true;
    /**
     * Distance in metres a user must move from the meet's start point before the leave-start
     * reminder is sent. It is 0 until the config arrives, and 0 turns that reminder off.
     */
    private int ConfigLeaveDis = 0;
    /**
     * Makes the automatic opening of a single group's chat happen at most once for this activity
     * instance.
     */
    private boolean openGroup = true;
    private boolean checkLocationPermission = true;
    /**
     * Receiver registered in onCreate and unregistered in onDestroy.
     */
    private StatusReceiver statusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullWindow = true;
        super.onCreate(savedInstanceState);
        //华为手机通知兼容
        if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
            // Only devices that pass the manufacturer check fetch a push token, and the fetch runs
            // on its own thread.
            getToken();
        }
        // Loaded from preferences so the location permission prompt in checkLocationPermission is
        // shown once per install, not once per launch.
        askedLocation = PreManager.getBoolean(getApplicationContext(), "askedLocation");
        // Set before the listeners and requests below start, so any callback that arrives early
        // already finds the screen.
        mainActivity = this;
        // The pager and its adapter must exist before initFooter, because initFooter's
        // performClick calls setCurrentItem on the pager.
        initViewPager();
        initFooter();
        Log.i("main", "****************环信会话加载");
        // Registers the static message listener; initMsgListener removes it first, so repeated
        // calls keep a single registration.
        initMsgListener();
        IMManager.getInstance().registerListener(new IMManager.IMNotificationInterface() {
            @Override
            public void update() {
                Log.i("main", "****************环信回调");
            }
        });
        registerStatusReceiver();
        // Sends the config/version request and the OPENMANAGER request; their replies are handled
        // inline.
        checkUpdateApp();
        // Requests user info; the reply is handled in the HTTP_GETUSERINFO branch of
        // onEventRunEnd.
        getData();
        checkShowGoldDialog();
        screenWidth = CommonUtils.getScreenWidth(this);
        // From here on the message listener may refresh the conversation tab.
        isDestroy = false;
        // Loads the user's groups into the local table and may open a chat when the user has
        // exactly one group.
        getAllGroups();
    }

    /**
     * 华为手机的Token获取方法，用于华为手机离线推送
     */
    public void getToken() {
        // The token lookup is a blocking SDK call, so it runs on a background thread. Any
        // exception is only logged and no token is sent.
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(MainActivity.this).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, "HCM");
                    // An empty or null token is not forwarded to the chat server.
                    if(!TextUtils.isEmpty(token)) {
                        Log.e("推送测试", "getToken: success");
                        EMClient.getInstance().sendHMSPushTokenToServer(token);
                    }
                } catch (Exception e) {
                    Log.e("HWHMSPush", "getToken failed.", e);
                }
            }
        }.start();
    }

    /**
     * Shows the dialog when the "showNotifier" value reads null or the notifier permission is off.
     * Writing "true" afterwards means that from the second launch on, the dialog appears only
     * while the permission is closed.
     */
    private void checkShowGoldDialog() {
        if (PreManager.getString(this, "showNotifier") != null && NotifierUtils.isPermissionOpen(this)) {
        } else {
            new GoldRegDialog(this, mViewPager).show();
        }
        PreManager.putString(this, "showNotifier", "true");
    }

    private void getMyMeetGroups() {
        // Fetches the user's meet groups. A failure shows the exception text as a toast, and a
        // success stores the first info map and refreshes the group tab.
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETMYMEETGROUPS, new EventManager.OnEventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                boolean isSuccess = event.isSuccess();
                if (!isSuccess) {
                    Exception failException = event.getFailException();
                    if (failException != null) {
                        CommonUtils.showToast(failException.getMessage());
                    }
                } else {
                    // Only the first info element is used. An empty list leaves this null, which
                    // clears groupInfos.
                    HashMap<String, GetMyMeetGroupsResponseParams.GroupInfoBean> groupInfo = null;
                    // The listener is bound to this event code, but the check keeps the cast below
                    // from running on any other reply.
                    if (event.getEventCode() == EventCode.HTTP_GETMYMEETGROUPS) {
                        GetMyMeetGroupsResponseParams eventParams = (GetMyMeetGroupsResponseParams) event.getReturnParamAtIndex(0);
                        if (eventParams.getInfo().size() > 0) {
                            groupInfo = eventParams.getInfo().get(0);
                        }
                    }
                    final HashMap<String, GetMyMeetGroupsResponseParams.GroupInfoBean> finalGroupInfo = groupInfo;
                    // View.postDelayed runs the assignment and refresh on the UI thread half a
                    // second later. The refresh therefore runs after groupInfos already holds the
                    // new value.
                    rlQUaner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            groupInfos = finalGroupInfo;
                            mQuanerFragment.refresh();
                        }
                    }, 500);
                }
            }
        }, CommonUtils.getParams(new GetMyMeetGroupsBean(), ActionType.GETMYMEETGROUPS));
    }

    private void getAllGroups() {
        // Lists every group the user belongs to. A failure shows a toast and changes nothing.
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_LISTMYGROUP, new EventManager.OnEventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                boolean isSuccess = event.isSuccess();
                if (!isSuccess) {
                    Exception failException = event.getFailException();
                    if (failException != null) {
                        CommonUtils.showToast(failException.getMessage());
                    }
                } else {
                    ListMyGroupResponseParams eventParams = (ListMyGroupResponseParams) event.getReturnParamAtIndex(0);
                    List<GroupBean> info = eventParams.getInfo();
                    // The groups tab shows each group's name, or its default name, from the local table.
                    if (info != null) {
                        MyDatabaseOperator dao = new MyDatabaseOperator(MainActivity.this);
                        for (GroupBean group : info) {
                            // Each group's row in the local table is refreshed one at a time
                            // before the tab is redrawn once.
                            dao.refreshQuaner(group);
                        }
                        mQuanerFragment.refresh();
                    }

                    // Only a reply with exactly one group opens its chat, using the chat-server
                    // group id as the extra. For example, one group opens the chat, while zero or
                    // two groups do not. openGroup is cleared first, so later replies never reopen
                    // it.
                    if (openGroup && info != null && info.size() == 1) {
                        openGroup = false;
                        String huanXinGroupId = info.get(0).getHuanXinGroupId();
                        Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                        intent.putExtra("key_ChatActivity_id", huanXinGroupId);
                        startActivity(intent);
                    }
                }
            }
        }, CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTMYGROUP));
    }

    private void getMyMeetGroups2() {
        // Does the same fetch as getMyMeetGroups and sets groupInfos after 500 ms, but does not
        // refresh the group tab.
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETMYMEETGROUPS, new EventManager.OnEventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                boolean isSuccess = event.isSuccess();
                if (!isSuccess) {
                    Exception failException = event.getFailException();
                    if (failException != null) {
                        CommonUtils.showToast(failException.getMessage());
                    }
                } else {
                    HashMap<String, GetMyMeetGroupsResponseParams.GroupInfoBean> groupInfo = null;
                    if (event.getEventCode() == EventCode.HTTP_GETMYMEETGROUPS) {
                        GetMyMeetGroupsResponseParams eventParams = (GetMyMeetGroupsResponseParams) event.getReturnParamAtIndex(0);
                        if (eventParams.getInfo().size() > 0) {
                            groupInfo = eventParams.getInfo().get(0);
                        }
                    }
                    final HashMap<String, GetMyMeetGroupsResponseParams.GroupInfoBean> finalGroupInfo = groupInfo;
                    rlQUaner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            groupInfos = finalGroupInfo;
                        }
                    }, 500);
                }
            }
        }, CommonUtils.getParams(new GetMyMeetGroupsBean(), ActionType.GETMYMEETGROUPS));
    }

    /**
     * 在主界面检查app更新
     */
    private void checkUpdateApp() {
        // Fetches app config. Only the first info element is read, and it sets the share text,
        // fixed price, leave distance and the version to compare.
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETCONFIG,
                new EventManager.OnEventListener() {
                    @Override
                    public void onEventRunEnd(Event event) {
                        if (!event.isSuccess()) {
                            Exception failException = event.getFailException();
                            if (failException != null) {
                                CommonUtils.showToast(failException.getMessage());
                            }
                        } else {
                            if (event.getEventCode() == EventCode.HTTP_GETCONFIG) {
                                GetConfigResponseParams getConfigResponseParams = (GetConfigResponseParams) event.getReturnParamAtIndex(0);
                                GetConfigResponseParams.InfoBean info = getConfigResponseParams.getInfo().get(0);
                                shareData = info.getShareData();
                                FixedPrice = info.getFixedPrice();
                                // The leave distance arrives as a string and is parsed with
                                // Integer.valueOf, so "300" gives 300 metres; a missing value
                                // falls back to 100 metres.
                                if (info.getConfigLeaveDis() != null) {
                                    ConfigLeaveDis = Integer.valueOf(info.getConfigLeaveDis());
                                } else {
                                    ConfigLeaveDis = 100;
                                }
                                //这里来检测版本是否需要更新
                                final AlertDialog dialog = new AlertDialog(MainActivity.this);
                                // "sure" opens an app market when one is installed. Otherwise it
                                // asks for storage permission and downloads the package from the
                                // config's download URL. "cancel" moves on to the notification
                                // check.
                                dialog.setListener(new AlertDialog.Listener() {
                                    @Override
                                    public void sure() {
                                        if (MarketUtils.hasMarket(MainActivity.this)) {
                                            MarketUtils.gotoMarket(MainActivity.this);
                                        } else {
                                            String[] permissions = FileStorageUtils.getStoragePermissions();
                                            // 申请权限
                                            new UsesPermission(MainActivity.this, permissions) {
                                                @Override
                                                protected String onTips(int requestCode, ArrayList<String> permission, boolean go) {
                                                    return null;
                                                }

                                                @Override
                                                protected void onTrue(ArrayList<String> permissions) {
                                                    super.onTrue(permissions);
                                                    // onTrue runs once the storage permissions are
                                                    // granted; onFalse only shows a toast and nothing is
                                                    // downloaded.
                                                    updateApp(info.getConfigAndroidDown());
                                                }

                                                @Override
                                                protected void onFalse(ArrayList<String> successes, ArrayList<String> failures, ArrayList<String> nextAsks) {
                                                    super.onFalse(successes, failures, nextAsks);
                                                    CommonUtils.showToast("请允许访问您设备上的文件.(打开储存权限)");
                                                }
                                            };
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                        // When notifications are off, Android 13 and later get the
                                        // system POST_NOTIFICATIONS request with request code 0.
                                        // Older versions get a dialog that can open the help page
                                        // in UrlWebClientActivity.
                                        if (!NotificationsUtils.isNotificationEnabled(MainActivity.this)) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                // 申请权限
                                                String[] PERMISSION_NOTIFICATION = {Manifest.permission.POST_NOTIFICATIONS};
                                                MainActivity.this.requestPermissions(PERMISSION_NOTIFICATION, 0);
                                            } else {

                                                final AlertDialog dialog = new AlertDialog(MainActivity.this);
                                                dialog.setListener(new AlertDialog.Listener() {
                                                    @Override
                                                    public void sure() {
                                                        Intent intent = new Intent(MainActivity.this, UrlWebClientActivity.class);
                                                        intent.putExtra("key_UrlWebClientActivity_title", "帮助");
                                                        intent.putExtra("url", "https://app-help.example/help/notification.php");
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void cancel() {
                                                    }
                                                });
                                                dialog.show("通知未开启，无法接收聊天信息\n请到帮助页面查看如何开启通知\n", "查看", "取消");
                                            }
                                        }
                                    }
                                });
                                // Any difference between the installed and configured version
                                // strings shows the upgrade prompt, not only a newer one. For
                                // example, "1.3" installed with "1.2" configured still prompts.
                                // With equal strings the notification check runs at once; with
                                // different strings it runs only if the user cancels the prompt.
                                if (!CommonUtils.getVersion().equals(info.getConfigAndroidVer())) {
                                    dialog.show("有新版本更新", "升级", "取消");
                                } else {
                                    if (!NotificationsUtils.isNotificationEnabled(MainActivity.this)) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            // 申请权限
                                            String[] PERMISSION_NOTIFICATION = {Manifest.permission.POST_NOTIFICATIONS};
                                            MainActivity.this.requestPermissions(PERMISSION_NOTIFICATION, 0);
                                        } else {

                                            final AlertDialog dialog1 = new AlertDialog(MainActivity.this);
                                            dialog1.setListener(new AlertDialog.Listener() {
                                                @Override
                                                public void sure() {
                                                    Intent intent = new Intent(MainActivity.this, UrlWebClientActivity.class);
                                                    intent.putExtra("key_UrlWebClientActivity_title", "帮助");
                                                    intent.putExtra("url", "https://app-help.example/help/notification.php");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void cancel() {
                                                }
                                            });
                                            dialog1.show("通知未开启，无法接收聊天信息\n请到帮助页面查看如何开启通知\n", "查看", "取消");
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                CommonUtils.getParams(new GetConfigBean(), ActionType.GETCONFIG));
        // A second, independent request is sent right after the config request, reusing
        // GetConfigBean as its body; its replies can come back in either order.
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_OPENMANAGER,
                new EventManager.OnEventListener() {
                    @Override
                    public void onEventRunEnd(Event event) {
                        if (!event.isSuccess()) {
                            Exception failException = event.getFailException();
                            if (failException != null) {
                                CommonUtils.showToast(failException.getMessage());
                            }
                        } else {
                            if (event.getEventCode() == EventCode.HTTP_OPENMANAGER) {
                                OpenManagerParams openManagerParams = (OpenManagerParams) event.getReturnParamAtIndex(0);
                                OpenManagerParams.InfoBean info = openManagerParams.getInfo().get(0);
                                // Only the first info element is read.
                                openZj = info.getOpen();
                            }
                        }
                    }
                },
                CommonUtils.getParams(new GetConfigBean(), ActionType.OPENMANAGER));
    }


    private ProgressDialog progress;

    /**
     * Downloads the package into the app's external Downloads folder as update.apk with a progress
     * dialog. The package is installed only if its signatures match the installed app; on a
     * download failure the dialog closes and a toast appears.
     */
    private void updateApp(String mDownloadUrl) {
        Log.e("mDownloadUrl", "mDownloadUrl:" + mDownloadUrl);
        String targetUrl = MainActivity.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/update.apk";
        HttpUtils http = new HttpUtils();
        progress = new ProgressDialog(MainActivity.this);
        progress.show();
        http.download(mDownloadUrl, targetUrl, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File result = responseInfo.result;
                Log.e("..", "..:" + result.getAbsolutePath());
                progress.dismiss();
                // A package with another package name or other signing certificates is deleted and
                // reported as a failed download, so it is never installed.
                if (!isSignedAsThisApp(result)) {
                    result.delete();
                    Toast.makeText(MainActivity.this, "安装包下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                _XUpdate.startInstallApk(MainActivity.this, result);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                Log.e("asd", "total/current:" + total + "/" + current);
                // Progress values are narrowed from long to int before they reach the dialog.
                progress.setProgress((int) total, (int) current);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progress.dismiss();
                Log.e("mDownloadUrl", "mDownloadUrl:" + s);
                Log.e("mDownloadUrl", "mDownloadUrl:" + e.getMessage());
                Toast.makeText(MainActivity.this, "安装包下载失败", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Reads the signatures in the downloaded archive and those of the installed package. It
     * returns true only when the package names match, both signature arrays exist and the two sets
     * are equal; any exception gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing as sets ignores order. For example, certificates {A, B} against {B, A}
            // match, but {A} against {A, B} does not.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen, so the startup requests and the meet-group fetch
        // repeat each time the screen starts.
        super.onStart();
        getInitData();
        checkLocationPermission();
    }

    /**
     * Persisted in onCreate and checkLocationPermission; once true, the permission prompt is never
     * shown again for this install.
     */
    private boolean askedLocation = false;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The first time, the flag is stored before the request, so a crash or kill during the prompt
     * still counts as asked. Whether the request is granted or denied, the meet groups are
     * fetched. Later starts skip straight to that fetch.
     */
    private void checkLocationPermission() {

        if (!askedLocation) {
            PreManager.putBoolean(getApplicationContext(), "askedLocation", true);
            askedLocation = true;
            String[] permissions;
            // Above Android 10, background location cannot be asked together with foreground
            // location, so it is requested separately in getLocationBack after the foreground
            // grant.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                // On Android 10 exactly, background location is requested together with the two
                // foreground permissions.
                permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                };

            } else {
                permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

            }
            // 申请权限
            new UsesPermission(MainActivity.this, permissions) {
                @Override
                protected String onTips(int requestCode, ArrayList<String> permission, boolean go) {
                    return null;
                }

                @Override
                protected void onTrue(ArrayList<String> permissions) {
                    super.onTrue(permissions);
                    // The meet groups are fetched before the background request, so the fetch does
                    // not wait on that second prompt.
                    getMyMeetGroups();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        getLocationBack();
                    }
                }

                @Override
                protected void onFalse(ArrayList<String> successes, ArrayList<String> failures, ArrayList<String> nextAsks) {
                    super.onFalse(successes, failures, nextAsks);
                    getMyMeetGroups();

                }
            };
        } else {
            getMyMeetGroups();
        }

    }

    /**
     * Public static flag set back to true in exitProgram for other classes to read.
     */
    public static boolean isGoLocationAuth = true;

    /**
     * Android 10.0后台权限单独申请 ACCESS_BACKGROUND_LOCATION
     */
    private void getLocationBack() {
        String[] permissions;
        permissions = new String[]{
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
        };
        // 申请权限
        new UsesPermission(MainActivity.this, permissions) {
            @Override
            protected String onTips(int requestCode, ArrayList<String> permission, boolean go) {
                return null;
            }
        };
    }

    private void initViewPager() {
        mQuanerFragment = new QuanerFragment();
        mContactFragment = new ContactFragment();
        mLookFragment = new LookFragment();
        meFragemnt = new MeFragemnt();
        // A recreated screen shows the tabs its fragment manager restored, so the fields take them.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof QuanerFragment) mQuanerFragment = (QuanerFragment) restored;
            if (restored instanceof ContactFragment) mContactFragment = (ContactFragment) restored;
            if (restored instanceof LookFragment) mLookFragment = (LookFragment) restored;
            if (restored instanceof MeFragemnt) meFragemnt = (MeFragemnt) restored;
        }
        mFragments.clear();
        mFragments.add(mQuanerFragment);
        mFragments.add(mContactFragment);
        mFragments.add(mLookFragment);
        mFragments.add(meFragemnt);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // With a limit equal to the page count, every tab's fragment stays alive while another tab
        // is shown, so refresh calls on any fragment field reach a live fragment.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // A swipe restyles the footer through pageChanged, the same path the footer taps use.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                pageChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initFooter() {
        // Each tap restyles the footer and moves the pager. When the page actually changes,
        // onPageSelected calls pageChanged a second time with the same index, which gives the same
        // result.
        rbQuaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageChanged(0);
                mViewPager.setCurrentItem(0);
            }
        });
        rbContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToContactPage();
            }
        });
        rbLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageChanged(2);
                mViewPager.setCurrentItem(2);
            }
        });
        rbMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageChanged(3);
                mViewPager.setCurrentItem(3);
            }
        });
        // The pager already sits on page 0, so onPageSelected does not fire. This click is what
        // styles the first tab at startup.
        rbQuaner.performClick();
    }

    /**
     * Moves to the contacts tab; the permission flows also land here after their requests.
     */
    private void changeToContactPage() {
        pageChanged(1);
        mViewPager.setCurrentItem(1);
    }

    /***
     * viewpager滑动切换处理方法
     * @param i
     */
    private void pageChanged(int i) {
        currentTabIndex = i;
        ((ImageView) rbQuaner.getChildAt(0)).setImageResource(R.drawable.quaner);
        ((ImageView) rbContact.getChildAt(0)).setImageResource(R.drawable.txl0);
        ((ImageView) rbLook.getChildAt(0)).setImageResource(R.drawable.kk0);
        ((ImageView) rbMe.getChildAt(0)).setImageResource(R.drawable.wd0);

        ((TextView) rbQuaner.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_text_radio_unselected));
        ((TextView) rbContact.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_text_radio_unselected));
        ((TextView) rbLook.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_text_radio_unselected));
        ((TextView) rbMe.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_text_radio_unselected));
        AnimationDrawable animation = null;
        switch (i) {
            case 0:
                ((ImageView) rbQuaner.getChildAt(0)).setImageResource(R.drawable.main_icon_quaner);
                ((TextView) rbQuaner.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_text_radio));
                animation = (AnimationDrawable) ((ImageView) rbQuaner.getChildAt(0)).getDrawable();
                break;
            case 1:
                ((ImageView) rbContact.getChildAt(0)).setImageResource(R.drawable.main_icon_txl);
                ((TextView) rbContact.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_text_radio));
                animation = (AnimationDrawable) ((ImageView) rbContact.getChildAt(0)).getDrawable();
                break;
            case 2:
                ((ImageView) rbLook.getChildAt(0)).setImageResource(R.drawable.main_icon_kk);
                ((TextView) rbLook.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_text_radio));
                animation = (AnimationDrawable) ((ImageView) rbLook.getChildAt(0)).getDrawable();
                break;
            case 3:
                ((ImageView) rbMe.getChildAt(0)).setImageResource(R.drawable.main_icon_wd);
                ((TextView) rbMe.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_text_radio));
                animation = (AnimationDrawable) ((ImageView) rbMe.getChildAt(0)).getDrawable();
                break;
            case 4:
                break;
        }
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * The static listener passed to UploadLocationListener in initUploadLocation. Because it is
     * static, it keeps working when no screen exists, and it reaches the screen only through
     * mainActivity.
     */
    private static UploadListener uploadLocation = new UploadListener() {
        @Override
        public void update(BDLocation locData) {
            LoginOrRegisterResponseInfoBean bean = PreManager.get(MyApplication.instance, "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
            // Without a stored logged-in user nothing is uploaded, but the location client keeps
            // running.
            if (bean == null) {
                return;
            }

            Log.e("JobHandlerService OB-->", "  定位的回馈-----------------------------------------------------" + locData.getRadius() + "||" + TimerHandler.getProcessName(MyApplication.instance, android.os.Process.myPid()));
            Log.e("TimerHandler OB-->", "  定位的回馈-----------------------------------------------------" + locData.getRadius() + "||" + TimerHandler.getProcessName(MyApplication.instance, android.os.Process.myPid()));

            // When uploads are off, the fix stops the client and unregisters the listener instead
            // of being sent.
            if (!needUpload) {
                Log.e("Mainactivity", "*************取消上传");
                if (mLocationClient != null) {
                    if (myListener != null) {
                        mLocationClient.unRegisterLocationListener(myListener);
                        mLocationClient.stop();
                    }
                }
                return;
            }
            Log.e("Mainactivity", "*************收到定位回馈，开始上传");
            // The upload happens only when the stored user's open-position value equals the OPEN
            // type; any other value drops the fix silently.
            if (!OpenPosType.OPEN.getType().equals(bean.getOpenPos())) {
                return;
            }
            UploadPostionBean uploadPostionBean = new UploadPostionBean();
            // Coordinates travel as decimal strings; for example, a latitude of 31.25 is sent as
            // "31.25".
            uploadPostionBean.setLat(locData.getLatitude() + "");
            uploadPostionBean.setLng(locData.getLongitude() + "");
            AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_SETUSERPOS,
                    new EventManager.OnEventListener() {
                        @Override
                        public void onEventRunEnd(Event event) {
                            if (!event.isSuccess()) {
                                Exception failException = event.getFailException();
                                if (failException != null) {
                                    CommonUtils.showToast(failException.getMessage());
                                }
                            } else {
                                if (event.getEventCode() == EventCode.HTTP_SETUSERPOS) {
                                    // The reply is processed only while the app is in the
                                    // foreground and the screen exists; otherwise the meet checks
                                    // in uploadLocationSuccess are skipped for this fix.
                                    if (EasyUtils.isAppRunningForeground(MyApplication.instance)
                                            && mainActivity != null) {
                                        UploadLocationResponseParams eventParams = (UploadLocationResponseParams) event.getReturnParamAtIndex(0);
                                        mainActivity.uploadLocationSuccess(eventParams);

                                    }
                                }
                            }
                        }
                    },
                    CommonUtils.getParams(uploadPostionBean, ActionType.SETUSERPOS));
        }

        // Reports location sharing as closed to the server. The callback hands the result to the
        // main screen, which tells the user.
        @Override
        public void closeLocation() {
            SettingOpenPosInfoBean bean = new SettingOpenPosInfoBean();
            bean.setOpenPos(OpenPosType.CLOSE.getType());
            AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_SETTINGOPENPOS,
                    new EventManager.OnEventListener() {
                        @Override
                        public void onEventRunEnd(Event event) {
                            // The reply is handled by the HTTP_SETTINGOPENPOS branch of
                            // onEventRunEnd; with no live screen it is dropped.
                            if (mainActivity != null) mainActivity.onEventRunEnd(event);
                        }
                    },
                    CommonUtils.getParams(bean, ActionType.SETTINGOPENPOS));
        }
    };

    /**
     * 注册接收消息
     */
    private static EMMessageListener msgListener = new EMMessageListener() {

        // Every message is handed to the notifier before the screen check, so notifications still
        // appear when no home screen exists. The conversation tab is refreshed only when a built,
        // undestroyed screen is present.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            Log.e("推送测试","收到了新的消息哦");
            // notify new message
            for (EMMessage message : messages) {
                DemoHelper.getInstance().getNotifier().onNewMsg(message);
            }
            if (isDestroy || mainActivity == null) return;
            mainActivity.refreshUIWithMessage(messages);
        }

        // Command messages are only logged and do not change the screen or the database.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            System.out.println("onCmdMessageReceived");
            for (EMMessage message : messages) {
                EMLog.d("MainActivity", "receive command message");
                //get message body
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                final String action = cmdMsgBody.action();//获取自定义action
                //get extension if you need
                if (action.equals("__Call_ReqP2P_ConferencePattern")) {
                    String callType = message.getStringAttribute("em_apns_ext", "conference call");

                }

                EMLog.d("MainActivity", String.format("Command：action:%s,message:%s", action, message.toString()));

            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            System.out.println("onCmdMessageReceived");

        }
    };

    /**
     * runOnUiThread makes the fragment refresh run on the UI thread, whatever thread delivered the
     * messages.
     */
    private void refreshUIWithMessage(final List<EMMessage> messages) {
        runOnUiThread(new Runnable() {
            public void run() {
                mQuanerFragment.refresh(messages);
            }
        });
    }

    /**
     * Static, so it can rebind the listener without a screen. It returns early when the client or
     * its chat manager is null, and any exception is printed and swallowed.
     */
    public static void initMsgListener() {
        try {
            Log.e("推送测试","绑定监听"+EMClient.getInstance().isConnected());
            if (EMClient.getInstance() == null || (EMClient.getInstance().chatManager() == null)) return;
            Log.e("TimerHandler", "绑定消息监听");
            // Removing before adding means a second call does not register the listener twice,
            // which would otherwise notify twice per message.
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
            EMClient.getInstance().chatManager().addMessageListener(msgListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Long lastBackPressTime = 0l;

    /**
     * Exit takes two Back presses within 2000 ms. lastBackPressTime starts at 0, so the first press
     * always only records the time and shows the hint.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, presses 1500 ms apart exit, while presses 2500 ms apart only restart
            // the 2000 ms window.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                exitProgram();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                showToast("再点一次退出程序");
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Exiting sends the user to the home screen instead of finishing this activity, so the task
     * and its static state stay in memory.
     */
    private void exitProgram() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        isGoLocationAuth = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clearing the static reference stops the static listeners from calling into a destroyed
     * screen. A failure to unregister the receiver is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainActivity = null;
        try {
            if (statusReceiver != null)
                this.unregisterReceiver(statusReceiver);
        } catch (Exception e) {

        }
        isDestroy = true;
    }

    /**
     * Runs on the UI thread because it is called from a network callback. It needs a non-empty
     * meet count in the first reply element, and it stores that count. Each meet detail is then
     * either saved as new or checked against the distance rules for reminders.
     */
    private void uploadLocationSuccess(final UploadLocationResponseParams params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null
                        && params.getInfo() != null
                        && params.getInfo().size() > 0
                        && !CommonUtils.isEmpty(params.getInfo().get(0).getMeetCount())) {
                    PreManager.put(getApplicationContext(), "meetCount", params.getInfo().get(0).getMeetCount());
                    if (params.getInfo().get(0).getDetails() != null
                            && params.getInfo().get(0).getDetails().size() > 0) {
                        MyDatabaseOperator database = new MyDatabaseOperator(MainActivity.this);
                        // Each detail becomes a MeetBean; whether it already exists is judged by
                        // the database's own check.
                        for (MeetDetailBean bean : params.getInfo().get(0).getDetails()) {
                            MeetBean meet = new MeetBean();
                            meet.copyFromDetail(bean);
                            if (database.checkMeetExits(meet)) {
                                // The stored row is looked up by group id and meet date, so its
                                // reminder statuses and thresholds come from the local table, not
                                // from this reply.
                                MeetBean meetBean = database.quryMeetByIdAndDate(meet.getFriendGroupId(), meet.getMeetDate());
                                // Distance checks need the stored meeting coordinates, the
                                // server's current coordinates and the start point. If any of them
                                // is empty, the meet is skipped.
                                if (!TextUtils.isEmpty(meetBean.getMeetLat())
                                        && !TextUtils.isEmpty(meetBean.getMeetLng())
                                        && !TextUtils.isEmpty(bean.getUserBeginLat()) && !TextUtils.isEmpty(bean.getUserBeginLng())
                                        && !TextUtils.isEmpty(params.getInfo().get(0).getLat())
                                        && !TextUtils.isEmpty(params.getInfo().get(0).getLng())) {
                                    LatLng userPoint = new LatLng(Double.valueOf(params.getInfo().get(0).getLat()), Double.valueOf(params.getInfo().get(0).getLng()));
                                    LatLng meetPoint = new LatLng(Double.valueOf(meetBean.getMeetLat()), Double.valueOf(meetBean.getMeetLng()));
                                    LatLng startPoint = new LatLng(Double.valueOf(bean.getUserBeginLat()), Double.valueOf(bean.getUserBeginLng()));
                                    // This is the distance in metres from the stored meeting point
                                    // to the position the server returned for this upload. The
                                    // leave-start check instead measures from startPoint, the start
                                    // point carried in the detail.
                                    double distance = DistanceUtil.getDistance(meetPoint, userPoint);
                                    Log.i("net", "聚点" + meetBean.getFriendGroupId() + "的距离是：" + distance);
                                    // The four reminder bounds are parsed from strings and must be
                                    // numeric. Without all four, only the distance log runs for
                                    // this meet.
                                    if (!TextUtils.isEmpty(meetBean.getNote_dis_2_gt())
                                            && !TextUtils.isEmpty(meetBean.getNote_dis_2_lt())
                                            && !TextUtils.isEmpty(meetBean.getNote_dis_5_gt())
                                            && !TextUtils.isEmpty(meetBean.getNote_dis_5_lt())) {
                                        double meet2Gt = Double.valueOf(meetBean.getNote_dis_2_gt());
                                        double meet2Lt = Double.valueOf(meetBean.getNote_dis_2_lt());
                                        double meet5Gt = Double.valueOf(meetBean.getNote_dis_5_gt());
                                        double meet5Lt = Double.valueOf(meetBean.getNote_dis_5_lt());

                                        // 已离开出发点的提醒只发送一次
                                        String leaveStartSent = SharedPreferencesUtils.getString(MainActivity.this, meetBean.getFriendGroupId() + startPoint.latitude + startPoint.longitude);
                                        // The sent flag is keyed by group id followed by the start
                                        // coordinates. For example, "g1" with 31.2 and 121.5 gives
                                        // the key "g131.2121.5". With ConfigLeaveDis at 100, a
                                        // user 150 m from the start triggers the message once; the
                                        // flag is written only after the server accepts it, so a
                                        // failed send is retried on a later fix.
                                        if (ConfigLeaveDis != 0 && leaveStartSent == null && DistanceUtil.getDistance(startPoint, userPoint) > ConfigLeaveDis) {
                                            SendGroupMsgInfoBean msg = new SendGroupMsgInfoBean();
                                            msg.setFriendGroupId(meetBean.getFriendGroupId());
                                            msg.setType(SendGrouMsgType.MSG3.getType());
                                            AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_SENDGROUPMSG,
                                                    new EventManager.OnEventListener() {
                                                        @Override
                                                        public void onEventRunEnd(Event event) {
                                                            if (event.isSuccess()) {
                                                                if (event.getEventCode() == EventCode.HTTP_SENDGROUPMSG) {

                                                                    SharedPreferencesUtils.putString(MainActivity.this, meetBean.getFriendGroupId() + startPoint.latitude + startPoint.longitude, "true");
                                                                }
                                                            }
                                                        }
                                                    },
                                                    CommonUtils.getParams(msg, ActionType.SENDGROUPMSG));
                                        }
                                        // Both bounds are inclusive. For example, with a range of
                                        // 1000 to 2000 and status2 "0", a distance of 1500 sends
                                        // MSG2. The else-if sends at most one of MSG2 and MSG5 per
                                        // meet per fix, and MSG2 wins when both ranges match.
                                        if (distance >= meet2Gt && distance <= meet2Lt && "0".equals(meetBean.getStatus2())) {
                                            SendGroupMsgInfoBean msg = new SendGroupMsgInfoBean();
                                            msg.setFriendGroupId(meetBean.getFriendGroupId());
                                            msg.setType(SendGrouMsgType.MSG2.getType());
                                            // The meet and the type go with the request. The
                                            // HTTP_SENDGROUPMSG branch of onEventRunEnd reads a
                                            // MeetBean and a type string at return indexes 1 and 2
                                            // and sets status2 or status5 to "1", which stops
                                            // repeat sends.
                                            pushEventNoProgress(EventCode.HTTP_SENDGROUPMSG, CommonUtils.getParams(msg, ActionType.SENDGROUPMSG), meetBean, SendGrouMsgType.MSG2.getType());
                                        } else if (distance >= meet5Gt && distance <= meet5Lt && "0".equals(meetBean.getStatus5())) {
                                            SendGroupMsgInfoBean msg = new SendGroupMsgInfoBean();
                                            msg.setFriendGroupId(meetBean.getFriendGroupId());
                                            msg.setType(SendGrouMsgType.MSG5.getType());
                                            pushEventNoProgress(EventCode.HTTP_SENDGROUPMSG, CommonUtils.getParams(msg, ActionType.SENDGROUPMSG), meetBean, SendGrouMsgType.MSG5.getType());
                                        }
                                    }
                                }
                            } else {
                                // A meet seen for the first time is only stored; reminders start
                                // from the next fix that finds it in the table.
                                database.saveMeet(meet);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Static, so background code can call it. When uploads are off, it stops any client and
     * returns. When a client is already started, it leaves that client alone. Otherwise it stops
     * the old client and builds and starts a new one on the application context.
     */
    public static void initUploadLocation() {
        if (!needUpload) {
            if (mLocationClient != null) {
                if (myListener != null) {
                    mLocationClient.unRegisterLocationListener(myListener);
                    mLocationClient.stop();
                }
            }
            return;
        }
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                return;
            }
        }
        if (mLocationClient != null) {
            if (myListener != null) {
                mLocationClient.unRegisterLocationListener(myListener);
                mLocationClient.stop();
            }
        }
        try {
            mLocationClient = new LocationClient(MyApplication.instance);
            if (mLocationClient != null) {
                // The shared uploadLocation callback is wrapped here, so every client built by
                // this method reports to the same upload logic.
                myListener = UploadLocationListener.getInstance(uploadLocation);
                mLocationClient.registerLocationListener(myListener);    //注册监听函数
                // The options apply before start. A scan span of 10000 ms means that, with uploads
                // on, a fix and an upload attempt come roughly every ten seconds.
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
                option.setCoorType("gcj02");//可选，设置返回经纬度坐标类型，默认gcj02gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
                option.setScanSpan(10000);//可选，设置发起定位请求的间隔，int类型，单位ms
                option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
                option.setOpenGps(true);//可选，默认false,设置是否使用gps
                option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
                option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
                option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
                option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
                option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
                option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
                mLocationClient.setLocOption(option);
                mLocationClient.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the notification that tells the user their location is in use; tapping it opens this
     * activity. The notification manager is fetched once and kept in the static field.
     */
    private static Notification getLocationNotification() {
        Notification.Builder builder = new Notification.Builder(MyApplication.instance.getApplicationContext());
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(MyApplication.instance.getApplicationContext(), MainActivity.class);
        int smallIcon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            smallIcon = R.drawable.apnotifyp;
        } else {
            smallIcon = R.drawable.apnotifyp_w;
        }
        // FLAG_IMMUTABLE exists from API 23, so older versions pass 0; Android 12 and later
        // require a mutability flag on every PendingIntent.
        int pendingFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : PendingIntent.FLAG_IMMUTABLE;
        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Minimum importance with no vibration, sound, badge or lights keeps this ongoing
            // notice silent; the channel must exist before a notification is posted to it on
            // Android 8 and later.
            NotificationChannel channel = new NotificationChannel("location_notification", "使用定位信息提示", NotificationManager.IMPORTANCE_MIN);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(MyApplication.instance, "location_notification")
                    .setSmallIcon(smallIcon)
                    .setContentTitle("圈尔")
                    .setContentText("圈尔正在使用您的位置信息")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(PendingIntent.getActivity(MyApplication.instance, 0, intent, pendingFlags));
        } else {
            notificationBuilder = new Notification.Builder(MyApplication.instance)
                    .setSmallIcon(smallIcon)
                    .setContentTitle("圈尔")
                    .setContentText("圈尔正在使用您的位置信息")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(PendingIntent.getActivity(MyApplication.instance, 0, intent, pendingFlags));
            builder.setPriority(Notification.PRIORITY_LOW);
        }
        builder.setOnlyAlertOnce(true);
        return notificationBuilder.build();
    }

    /**
     * Handles replies to requests this screen sends without a listener of their own, dispatching
     * by event code. Each successful code has its own branch, and DOUPLOADPOS is the only code
     * handled on failure as well.
     */
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.isSuccess()) {
            if (event.getEventCode() == EventCode.HTTP_SENDGROUPMSG) {
                ResponseParams eventParams = (ResponseParams) event.getReturnParamAtIndex(0);
                MeetBean meetBean = (MeetBean) event.getReturnParamAtIndex(1);
                String type = (String) event.getReturnParamAtIndex(2);
                MyDatabaseOperator database = new MyDatabaseOperator(this);
                // The type string chooses which reminder status becomes "1". The row is then
                // written back, so the same reminder is not sent on later fixes.
                if (type.equals(SendGrouMsgType.MSG2.getType())) {
                    meetBean.setStatus2("1");
                    database.updateMeet(meetBean);
                } else if (type.equals(SendGrouMsgType.MSG5.getType())) {
                    meetBean.setStatus5("1");
                    database.updateMeet(meetBean);
                }
            }
            // Reached from closeLocation. A single dialog instance is reused and is not shown a
            // second time while already visible; user info is then reloaded so the stored
            // open-position value matches the server.
            if (event.getEventCode() == EventCode.HTTP_SETTINGOPENPOS) {
                {

                    EmptyResponseParams eventParams = (EmptyResponseParams) event.getReturnParamAtIndex(0);
                    if (eventParams != null) {
                        if (alertDialog == null) {
                            alertDialog = new MyAlertDialog(this);
                        }
                        if (!alertDialog.isShowing()) {
                            alertDialog.setDetail("位置获取失败，已关闭您的位置共享功能");
                            alertDialog.show();
                        }
                    }
                    getData();
                }
            }
            if (event.getEventCode() == EventCode.HTTP_GETUSERINFO) {
                LoginRegisterResponseParams eventParams = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);
                if (eventParams != null && eventParams.getInfo() != null && eventParams.getInfo().get(0) != null) {
                    LoginOrRegisterResponseInfoBean infoBean = eventParams.getInfo().get(0);
                    // The refreshed user is stored under the key the location listener reads, so
                    // upload decisions follow the latest open-position setting.
                    PreManager.put(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", infoBean);
                    // A nickname equal to the mobile number is treated as unset. The prompt is
                    // built once per screen, because the dialog field stays non-null afterwards.
                    // Its cancel callback opens NameActivity with the current nickname, and add
                    // does nothing.
                    if (infoBean.getMobile().equals(infoBean.getNickName())) {
                        if (dialog == null) {
                            dialog = new AddFriendAlertDialog(this);
                            dialog.setText("请给自己一个昵称吧，大家都有昵称哦！", "取消", "确定");
                            dialog.setListener(new AddFriendAlertDialog.Listener() {
                                @Override
                                public void add() {
                                }

                                @Override
                                public void cancel() {
                                    Intent intent = new Intent(MainActivity.this, NameActivity.class);
                                    intent.putExtra("key_NameActivity_data", infoBean.getNickName());
                                    MainActivity.this.startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                    }
                }

            }

            if (event.getEventCode() == EventCode.HTTP_GETJOINGROUP) {

                GetJoinGroupResponseParams eventParams = (GetJoinGroupResponseParams) event.getReturnParamAtIndex(0);
                if (eventParams != null && eventParams.getInfo() != null && eventParams.getInfo().size() > 0 && eventParams.getInfo().get(0) != null) {

                    GetJoinGroupResponseBean bean = eventParams.getInfo().get(0);
                    // The first element's join-group value is kept in preferences under
                    // "joingroup".
                    PreManager.putString(MyApplication.instance.getApplicationContext(), "joingroup", bean.getJoinGroup());
                }
            }

            if (event.getEventCode() == EventCode.HTTP_GETDISABLEDJOINGROUP) {

                GetDisabledJoinGroupResponseParam eventParams = (GetDisabledJoinGroupResponseParam) event.getReturnParamAtIndex(0);
                if (eventParams != null && eventParams.getInfo() != null && eventParams.getInfo().size() > 0 && eventParams.getInfo().get(0) != null) {

                    GetDisabledJoinGroupResponseBean bean = eventParams.getInfo().get(0);
                    // The first element's disabled-join value is kept in preferences under
                    // "disablejoingroup".
                    PreManager.putString(MyApplication.instance.getApplicationContext(), "disablejoingroup", bean.getDisabledJoinGroup());
                }
            }

            if (event.getEventCode() == EventCode.HTTP_LISTNOTICE) {

                ListNoticeResponseParams eventParams = (ListNoticeResponseParams) event.getReturnParamAtIndex(0);
                if (eventParams != null && eventParams.getInfo() != null) {
                    // Notices with status "0" are counted, and new ones are saved. For example,
                    // statuses "0", "1" and "0" give the count "2". The first notice of the reply
                    // is then read back from the database and shown with that count on both tabs.
                    // An empty list clears only the group tab.
                    if (eventParams.getInfo().size() > 0) {
                        MyDatabaseOperator database = new MyDatabaseOperator(this);
                        int count = 0;
                        for (NoticeBean bean : eventParams.getInfo()) {
                            if ("0".equals(bean.getStatus())) {
                                count++;
                            }
                            if (!database.checkNoticeExits(bean)) {
                                database.saveNotice(bean);
                            }
                        }
                        NoticeBean bean = database.quryNoticeById(eventParams.getInfo().get(0).getId());
                        mQuanerFragment.refreshNotic(bean, count + "");
                        mContactFragment.refreshNotic(bean, count + "");
                    } else {
                        mQuanerFragment.refreshNotic(null, null);
                    }
                }
            }
            // Only a status equal to NOUPLOAD turns uploads off and stops the client. A different
            // status, a missing status or an empty reply turns them on and starts the client. The
            // result is saved to preferences either way.
            if (event.getEventCode() == EventCode.HTTP_DOUPLOADPOS) {
                DoUploadPoSResponseParams eventParams = (DoUploadPoSResponseParams) event.getReturnParamAtIndex(0);
                if (eventParams != null && eventParams.getInfo() != null && eventParams.getInfo().size() > 0 && eventParams.getInfo().get(0) != null) {
                    DoUploadPosResponseBean bean = eventParams.getInfo().get(0);
                    if (bean != null && !TextUtils.isEmpty(bean.getStatus())) {
                        if (DoUploadPosStatusType.NOUPLOAD.getType().equals(bean.getStatus())) {
                            needUpload = false;
                            if (mLocationClient != null) {
                                if (myListener != null) {
                                    mLocationClient.unRegisterLocationListener(myListener);
                                    mLocationClient.stop();
                                }
                            }

                        } else {
                            needUpload = true;
                            initUploadLocation();

                        }
                    } else {
                        needUpload = true;
                        initUploadLocation();

                    }
                } else {
                    needUpload = true;
                    initUploadLocation();
                }


                PreManager.getIsLogin(getApplicationContext());
                PreManager.saveNeedUploadLocation(MyApplication.instance, needUpload);
            }
        } else {
            // A failed DOUPLOADPOS request also turns uploads on, so network errors never stop
            // location uploads.
            if (event.getEventCode() == EventCode.HTTP_DOUPLOADPOS) {

                needUpload = true;
                initUploadLocation();

                PreManager.saveNeedUploadLocation(MyApplication.instance, needUpload);

            }
        }


    }

    /**
     * Both dialogs are created lazily and kept, so each appears at most once at a time.
     */
    private AddFriendAlertDialog dialog;
    private MyAlertDialog alertDialog;

    /**
     * Sent on every start; all four replies arrive in onEventRunEnd, in no fixed order.
     */
    private void getInitData() {
        pushEventNoProgress(EventCode.HTTP_DOUPLOADPOS, CommonUtils.getParams(new EmptyInfoBean(), ActionType.DOUPLOADPOS));
        pushEventNoProgress(EventCode.HTTP_GETJOINGROUP, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETJOINGROUP));
        pushEventNoProgress(EventCode.HTTP_GETDISABLEDJOINGROUP, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETDISABLEDJOINGROUP));
        pushEventNoProgress(EventCode.HTTP_LISTNOTICE, CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTNOTICE));
    }

    private void registerStatusReceiver() {
        // Listens only for the "status" action sent inside the app.
        statusReceiver = new StatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("status");
        // From Android 13 a receiver says whether other apps may send to it; this one hears the app alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Inner class, so it can call refreshQuanerStatus on this screen. For TYPE_QUANER the "data"
     * extra must be a decimal integer string; for example, "3" shows the badge with 3. TYPE_SILIAO
     * messages only have their extra read.
     */
    public class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("status".equals(intent.getAction())) {
                String type = intent.getStringExtra("type");
                if (TYPE_QUANER.equals(type)) {
                    String count = intent.getStringExtra("data");
                    if (!CommonUtils.isEmpty(count)) {
                        refreshQuanerStatus(Integer.valueOf(count));
                    }
                } else if (TYPE_SILIAO.equals(type)) {
                    String isConnected = intent.getStringExtra("data");
                    if (!CommonUtils.isEmpty(isConnected)) {

                    }
                }
            }
        }
    }

    /**
     * A positive count shows the badge with its number; zero or a negative count hides it with
     * INVISIBLE, which keeps its layout space. The launcher badge is then updated through
     * ShortcutBadgerUtil.
     */
    public void refreshQuanerStatus(int count) {
        if (count > 0) {
            rlQUaner.setVisibility(View.VISIBLE);
            tvMsgCountQuaner.setText(count + "");
        } else {
            rlQUaner.setVisibility(View.INVISIBLE);
        }
        ShortcutBadgerUtil.setBandger(this, null);
    }

    /**
     * Request codes that onRequestPermissionsResult uses to choose the next step.
     */
    private static final int authBaseRequestCode = 1;
    private static final int quanErAuthBaseRequestCode = 2;
    private static NotificationManager notificationManager;

    /**
     * The reply is handled by the HTTP_GETUSERINFO branch of onEventRunEnd.
     */
    private void getData() {
        pushEventNoProgress(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
    }

    /**
     * 申请权限 Request Permissions
     * < Android 6.0 默认为获取
     * >= 6.0 需要申请
     */
    private void initRight() {
        // <Android 6.0 默认为允许， >= 6.0 需要申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Every permission in authBaseArr is checked. Missing ones are requested with code 1
            // and the contacts tab opens after the answer; when none are missing, the contacts tab
            // opens at once.
            Pair<Boolean, List<String>> baseAuth = hasBasePhoneAuth();
            if (!baseAuth.first) {
                List<String> lackPermissions = baseAuth.second;
                // 申请权限
                String[] permissions = new String[lackPermissions.size()];
                for (int i = 0; i < lackPermissions.size(); i++) {
                    permissions[i] = lackPermissions.get(i);
                }
                requestPermissions(permissions, authBaseRequestCode);
            } else {
                changeToContactPage();
            }
        } else {
            changeToContactPage();
        }
    }

    public void quanErRequestBaseRestCode() {
        // <Android 6.0 默认为允许， >= 6.0 需要申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same check as initRight, but it uses code 2 and ends with the new-group dialog on
            // the first tab instead of the contacts tab.
            Pair<Boolean, List<String>> baseAuth = hasBasePhoneAuth();
            if (!baseAuth.first) {
                List<String> lackPermissions = baseAuth.second;
                // 申请权限
                String[] permissions = new String[lackPermissions.size()];
                for (int i = 0; i < lackPermissions.size(); i++) {
                    permissions[i] = lackPermissions.get(i);
                }
                requestPermissions(permissions, quanErAuthBaseRequestCode);
            } else {
                quanErFragmentShowDialog();
            }
        } else {
            quanErFragmentShowDialog();
        }
    }

    private void quanErFragmentShowDialog() {
        // Slot 0 holds the group tab fragment; the type check guards the cast.
        if (mFragments.get(0) != null) {
            if (mFragments.get(0) instanceof QuanerFragment) {
                ((QuanerFragment) mFragments.get(0)).showNewQuanerDialog();
            }
        }
    }

    /**
     * 去到系统的设置去设置
     */
    private void goToSetting() {
        // "Settings" opens the app's permission page and finishes this screen; "Cancel" keeps the
        // user here on the contacts tab.
        new android.app.AlertDialog.Builder(this)
                .setMessage("需要开启权限才能使用此功能")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionsUtils.getInstance().jumpPermissionPage(MainActivity.this);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeToContactPage();

                    }
                })
                .create()
                .show();
    }

    /**
     * The permissions that hasBasePhoneAuth checks, in the order in which missing ones are
     * requested.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.ACCESS_FINE_LOCATION,        // GPS定位权限
            Manifest.permission.ACCESS_COARSE_LOCATION,      // 网络定位权限
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_WIFI_STATE,           // Wi-Fi状态
            Manifest.permission.CHANGE_WIFI_STATE,           // 允许应用改变网络状态
            Manifest.permission.VIBRATE,                     // 访问震动设备
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,      // sd卡存储 写入权限
            Manifest.permission.READ_EXTERNAL_STORAGE,       // sd卡存储 读取权限
            Manifest.permission.READ_PHONE_STATE,            // 读取手机信息
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,       //修改声音设置信息
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE, // 改变Wi-Fi多播状态
    };

    /**
     * 获取基础权限
     *
     * @return 是否获取，所需要的权限list
     */
    private Pair<Boolean, List<String>> hasBasePhoneAuth() {
        // Each permission is checked with PackageManager.checkPermission for this package. For
        // example, if only CAMERA is missing, the result is (false, [CAMERA]); with nothing
        // missing, it is (true, []).
        PackageManager pm = getPackageManager();
        boolean hasAllPermissions = true;
        List<String> lackPermissions = new ArrayList<>(); // 获取缺失的权限
        for (String auth : authBaseArr) {
            // 判断是否有某项权限
            int result = pm.checkPermission(auth, getPackageName());
            if (result != PackageManager.PERMISSION_GRANTED) {
                // 无该权限
                lackPermissions.add(auth);
                hasAllPermissions = false;
            }
        }
        return new Pair<>(hasAllPermissions, lackPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are only logged. Each known code moves on to its next step whether
        // permissions were granted or denied. Other codes, such as 0 from the notification
        // request, get no further handling here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == authBaseRequestCode) {
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    Log.i("onPermissionsResult", "权限允许");
                } else {
                    Log.i("onPermissionsResult", "权限被拒");
                }
            }
            changeToContactPage();
        } else if (requestCode == quanErAuthBaseRequestCode) {
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    Log.i("onPermissionsResult", "权限允许");
                } else {
                    Log.i("onPermissionsResult", "权限被拒");
                }
            }
            quanErFragmentShowDialog();
        }
    }
}
