/*
 * Runs the circle home screen: a notice banner, help and add buttons, and an embedded conversation
 * list. Once the activity exists it builds the views and requests the config, keeping the first
 * entry for the help link. Every resume requests the user info and stores the first entry under
 * "LOGIN_USER_KEY". The add button opens a dialog whose actions can start member selection or
 * add-friend screens for a result, flip location sharing, or show the group-code dialog. Results
 * from those screens become create-group or upload-address-list requests, and onEventRunEnd
 * handles the replies by updating the local database, sending a welcome group message and
 * refreshing the list.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.BaseFragment;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.bean.NoticeBean;
import com.app.quaner.bean.OpenPosType;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.im.ui.MyConversationListFragment;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.GetConfigBean;
import com.app.quaner.net.request.SettingOpenPosInfoBean;
import com.app.quaner.net.request.UploadAddressListBean;
import com.app.quaner.net.response.ContactBean;
import com.app.quaner.net.response.GetConfigResponseParams;
import com.app.quaner.net.response.ListMyGroupResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.AddGroupCodeDialog;
import com.app.quaner.view.NewQuanerDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈儿首页
 */
public class QuanerFragment extends BaseFragment {

    /**
     * Child list of conversations. initConversationListFragment sets it, either to the fragment
     * the manager restored or to a newly added one. Both refresh overloads do nothing while it is
     * null.
     */
    private MyConversationListFragment mConversationListFragment;

    private RelativeLayout rlGongGao, rl_help, rlAdd;
    private TextView tvMsgName, tvMessage, tvUnreadMsgNumber;
    /**
     * First entry of the config response. It stays null until HTTP_GETCONFIG succeeds, and until
     * then the help row ignores taps.
     */
    private GetConfigResponseParams.InfoBean config;
    /**
     * Created on the first showNewQuanerDialog call and reused after that, so its listener is
     * attached only once.
     */
    private NewQuanerDialog dialog;
    private AddGroupCodeDialog addGroupCodeDialog;

    /**
     * Request codes that onActivityResult uses to tell the two child screens apart, so they must
     * differ.
     */
    public static final int KEY_CREATEQUANER = 256; //创建圈儿requestCode
    public static final int REQUESETCODE_ADD = 512;//加好友requestCode
    /**
     * Extra read in onActivityResult for KEY_CREATEQUANER results. Its value is cast to an
     * ArrayList of ContactBean.
     */
    public static final String KEY_DATA = "key_QuanerFragment_data";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_quaner);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // initView reads contentView and the child fragment manager, so it runs here, after
        // onCreate has set the content view.
        initView();
        //获取配置
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETCONFIG, new EventManager.OnEventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                // The code is checked again before the cast, and only the first info entry is kept
                // as the config.
                if (event.isSuccess()) {
                    if (event.getEventCode() == EventCode.HTTP_GETCONFIG) {
                        GetConfigResponseParams configParams = (GetConfigResponseParams) event.getReturnParamAtIndex(0);
                        config = configParams.getInfo().get(0);
                    }
                }
            }
        }, CommonUtils.getParams(new GetConfigBean(), ActionType.GETCONFIG));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting user info on every resume keeps the stored login user current, for example
        // after a location toggle has changed it on the server.
        getData();
    }

    //获取数据
    private void getData() {
        pushEventNoProgress(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
    }

    //刷新系统通知
    public void refreshNotic(NoticeBean noticeBean, String totalCount) {
        // The banner is hidden when either argument is null or the status is "1". Otherwise it
        // shows the title and content, and the badge shows unless the count is "0". Example:
        // status "0" with count "3" shows the banner and badge "3"; count "0" shows the banner
        // with no badge.
        if (noticeBean != null && totalCount != null) {
            if ("1".equals(noticeBean.getStatus())) {
                rlGongGao.setVisibility(View.GONE);
            } else {
                rlGongGao.setVisibility(View.VISIBLE);
                tvMessage.setText(noticeBean.getContent());
                tvMsgName.setText(noticeBean.getTitle());
                if (!"0".equals(totalCount)) {
                    tvUnreadMsgNumber.setVisibility(View.VISIBLE);
                    tvUnreadMsgNumber.setText(totalCount);
                } else {
                    tvUnreadMsgNumber.setVisibility(View.GONE);
                }
            }
        } else {
            rlGongGao.setVisibility(View.GONE);
        }
    }

    public void initView() {
        RelativeLayout title = contentView.findViewById(R.id.title_);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        // Pushes the title bar below the status bar. The cast requires the title's parent to be a
        // LinearLayout.
        layoutParams.topMargin = CommonUtils.getStatusBarHeight(getContext());
        title.setLayoutParams(layoutParams);
        addGroupCodeDialog = new AddGroupCodeDialog(getActivity());
        tvMsgName = contentView.findViewById(R.id.msg_name);
        tvMessage = contentView.findViewById(R.id.message);
        tvUnreadMsgNumber = contentView.findViewById(R.id.unread_msg_number);

        rlGongGao = contentView.findViewById(R.id.rl_gonggao);
        // Starts hidden so that only refreshNotic decides when the banner appears.
        rlGongGao.setVisibility(View.GONE);
        rlGongGao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SystemNoticeActivity.class);
                startActivity(intent);
            }
        });
        rl_help = contentView.findViewById(R.id.rl_help);
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the config has loaded do nothing.
                if (config != null) {
                    Intent intent = new Intent(getActivity(), UrlWebClientActivity.class);
                    intent.putExtra("key_UrlWebClientActivity_title", "帮助");
                    intent.putExtra("url", config.getHelpUrl());
                    getActivity().startActivity(intent);
                }
            }
        });
        rlAdd = contentView.findViewById(R.id.rl_add);
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewQuanerDialog();
            }
        });

        initConversationListFragment();
    }

    /**
     * Attaches the conversation list to R.id.rl_quanercontent only when the child manager holds no
     * fragment there. This avoids stacking a second list on recreation.
     */
    private void initConversationListFragment() {
        // A recreated fragment keeps its restored list.
        mConversationListFragment = (MyConversationListFragment) getChildFragmentManager().findFragmentById(R.id.rl_quanercontent);
        if (mConversationListFragment != null) return;
        mConversationListFragment = new MyConversationListFragment();
        Bundle args = new Bundle();
        args.putInt("chatType", 2);
        // Arguments are set before the add transaction so the child has them when it is created.
        mConversationListFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().add(R.id.rl_quanercontent, mConversationListFragment).commit();
    }

    /**
     * Builds the dialog once, wires its four actions to this fragment and shows it. Results of the
     * two screens started here come back to onActivityResult.
     */
    public void showNewQuanerDialog() {
        if (dialog == null) {
            dialog = new NewQuanerDialog(getActivity());
            dialog.setListener(new NewQuanerDialog.NewQuanerDialogListener() {
                @Override
                public void faQi() {
                    Intent intent = new Intent(getActivity(), SelectQuanerMemberNewActivity.class);
                    // Started from the fragment rather than the activity, so the result reaches
                    // this fragment's onActivityResult with KEY_CREATEQUANER.
                    QuanerFragment.this.startActivityForResult(intent, KEY_CREATEQUANER);
                }

                @Override
                public void addFriend() {
                    Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                    intent.putExtra("key_AddFriendActivity_type", "TYPE_CONTACT");
                    QuanerFragment.this.startActivityForResult(intent, REQUESETCODE_ADD);
                }

                @Override
                public void location() {
                    // Sends the opposite of the stored openPos: a stored OPEN sends CLOSE with
                    // "close", and anything else sends OPEN with "open". On success onEventRunEnd
                    // calls getData, which stores the new user info, so the next tap reads the
                    // updated state.
                    LoginOrRegisterResponseInfoBean infoBean = PreManager.get(getActivity().getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
                    if (OpenPosType.OPEN.getType().equals(infoBean.getOpenPos())) {
                        SettingOpenPosInfoBean bean = new SettingOpenPosInfoBean();
                        bean.setOpenPos(OpenPosType.CLOSE.getType());
                        QuanerFragment.this.pushEventBlock(EventCode.HTTP_SETTINGOPENPOS, CommonUtils.getParams(bean, ActionType.SETTINGOPENPOS, "close"));
                    } else {
                        SettingOpenPosInfoBean bean = new SettingOpenPosInfoBean();
                        bean.setOpenPos(OpenPosType.OPEN.getType());
                        QuanerFragment.this.pushEventBlock(EventCode.HTTP_SETTINGOPENPOS, CommonUtils.getParams(bean, ActionType.SETTINGOPENPOS, "open"));
                    }
                }

                @Override
                public void addGroup() {
                    addGroupCodeDialog.show();
                }
            });
        }
        // Keeps an already visible dialog from being shown again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Announces a new group by sending a group-chat text to the Hyphenate group id of the first
     * info entry. A sent message refreshes the list, and an error shows its code and text.
     * onEventRunEnd calls it only after checking that info is non-empty.
     */
    private void sendMsg(ListMyGroupResponseParams responseParam) {
        if (responseParam == null || responseParam.getInfo() == null || responseParam.getInfo().size() < 0) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage("欢迎大家加入我的圈", responseParam.getInfo().get(0).getHuanXinGroupId());
        message.setChatType(EMMessage.ChatType.GroupChat);
        // The status callback is set before sendMessage so the outcome of the send reaches it.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onError(int code, String error) {
                CommonUtils.showToast("error: " + code + "  " + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Both refresh overloads pass through to the child list and do nothing before it exists.
     */
    public void refresh(List<EMMessage> messages) {
        if (mConversationListFragment != null)
            mConversationListFragment.refresh(messages);
    }

    public void refresh() {
        if (mConversationListFragment != null)
            mConversationListFragment.refresh();
    }

    @Override
    public void onEventRunEnd(Event event) {
        // super runs first so the base class handles the event before the screen-specific steps
        // below.
        super.onEventRunEnd(event);
        if (event.isSuccess()) {
            //创建圈儿,群组
            if (event.getEventCode() == EventCode.HTTP_CREATEFRIENDGROUP) {
                ListMyGroupResponseParams response = (ListMyGroupResponseParams) event.getReturnParamAtIndex(0);
                // The database and the welcome message need a returned group, but the list
                // refreshes even when none came back.
                if (response != null && response.getInfo() != null && response.getInfo().size() > 0) {
                    new MyDatabaseOperator(getContext()).refreshQuaner(response.getInfo().get(0));
                    sendMsg(response);
                }
                refresh();
            }
            //上报位置状态
            if (event.getEventCode() == EventCode.HTTP_SETTINGOPENPOS) {
                // Fetches user info again so the stored openPos matches the new setting.
                getData();
            }
            //获取用户信息
            if (event.getEventCode() == EventCode.HTTP_GETUSERINFO) {
                LoginRegisterResponseParams response = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);
                // Stores the first entry under "LOGIN_USER_KEY", which location() here and the
                // wallet detail screen both read back.
                if (response != null && response.getInfo() != null && response.getInfo().get(0) != null) {
                    PreManager.put(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", response.getInfo().get(0));
                }
            }
        } else {
            // Any failed event that reaches this handler shows its fail message.
            CommonUtils.showToast(event.getFailMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, whatever the request code or result code.
        if (data == null)
            return;
        if (requestCode == KEY_CREATEQUANER) {
            @SuppressWarnings("unchecked")
            List<ContactBean> contacts = (ArrayList<ContactBean>) data.getSerializableExtra(KEY_DATA);
            List<UploadAddressListBean> list = new ArrayList<>();
            // Each picked contact becomes one upload bean carrying only its mobile and name.
            for (ContactBean contact : contacts) {
                UploadAddressListBean bean = new UploadAddressListBean();
                bean.setMobile(contact.getMobile());
                bean.setName(contact.getName());
                list.add(bean);
            }
            // The create-group reply returns through onEventRunEnd under HTTP_CREATEFRIENDGROUP.
            pushEventBlock(EventCode.HTTP_CREATEFRIENDGROUP, new CommonUtils().getParamsByList(list, ActionType.CREATEFRIENDGROUP));
        } else if (requestCode == REQUESETCODE_ADD) {
            if (data == null)
                return;
            UploadAddressListBean uploadAddressListBean = (UploadAddressListBean) data.getSerializableExtra("key_AddFriendActivity_data");
            if (uploadAddressListBean != null) {
                List<UploadAddressListBean> list = new ArrayList<>();
                list.add(uploadAddressListBean);
                pushEventBlock(EventCode.HTTP_UPLOADADDRESSLIST, new CommonUtils().getParamsByList(list, ActionType.UPLOADADDRESSLIST));
                // This toast appears as soon as the request is pushed, before any server reply.
                CommonUtils.showToast("添加成功");
            }
        }
        // super runs after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
