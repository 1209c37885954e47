package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.im.EaseUserUtils;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.im.dao.UserBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GetGroupInfoBean;
import com.app.quaner.net.response.GetGroupInfoByIdParams;
import com.app.quaner.net.response.GroupBeanInfo;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.QuanerSetDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;

/**
 * The chat with a group or a user: extra "key_ChatActivity_id" is the chat id (a group's chat id or
 * a user's chat name), the optional "map_type" tells how the groups list opened it ("all" from a
 * row's map, "chat" from its messages). MyNewChatFragment shows the messages and the input; for a
 * group the title bar's menu (QuanerSetDialog) leads to its settings, wallet, trace and welfare.
 */
public class ChatActivity extends BaseActivity {

    public static final String KEY_ID = "key_ChatActivity_id";
    public static final String KEY_MAP_TYPE = "map_type";

    private static final int REQUEST_SETTINGS = 0x201;

    private String chatId;
    private MyNewChatFragment chatFragment;
    /** The group as the server gives it (GETGROUPBYID); null until it came. */
    private GetGroupInfoByIdParams groupParam;
    private QuanerSetDialog setDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra(KEY_ID);
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        EMGroup group = EMClient.getInstance().groupManager().getGroup(chatId);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId, EMConversation.EMConversationType.GroupChat);
        boolean isGroup = group != null || conversation != null && conversation.getType() == EMConversation.EMConversationType.GroupChat;
        chatFragment = MyNewChatFragment.newInstance(chatId, isGroup, getIntent().getStringExtra(KEY_MAP_TYPE));
        getSupportFragmentManager().beginTransaction().add(R.id.rl_content, chatFragment).commit();
        if (isGroup) {
            setTitle(group != null ? group.getGroupName() : "");
            setRightTextClickListener("菜单", v -> showMenu());
            loadGroup();
        } else {
            UserBean user = EaseUserUtils.getUserInfo(chatId);
            setTitle("admin".equals(chatId) ? "系统消息" : user != null && !CommonUtils.isEmpty(user.getNickName()) ? user.getNickName() : chatId);
        }
    }

    private void loadGroup() {
        GetGroupInfoBean bean = new GetGroupInfoBean();
        bean.setHxGroupId(chatId);
        pushEventNoProgress(EventCode.HTTP_GETGROUPBYID, CommonUtils.getParams(bean, ActionType.GETGROUPBYID));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_GETGROUPBYID) {
            GetGroupInfoByIdParams params = (GetGroupInfoByIdParams) event.getReturnParamAtIndex(0);
            if (event.isSuccess() && params != null && params.getInfo() != null && !params.getInfo().isEmpty()) {
                groupParam = params;
                GroupBeanInfo info = params.getInfo().get(0);
                setTitle(CommonUtils.isEmpty(info.getName()) ? info.getDefName() : info.getName());
                // The groups tab reads the name from the local table: a new name shows there too.
                new MyDatabaseOperator(this).refreshQuaner(info);
                chatFragment.setGroupInfo(info);
            }
        }
    }

    private void showMenu() {
        if (groupParam == null) {
            CommonUtils.showToast("正在获取群信息，请稍候");
            loadGroup();
            return;
        }
        if (setDialog == null) {
            setDialog = new QuanerSetDialog(this, groupParam);
            setDialog.setListener(new QuanerSetDialog.QuanerSetDialogListener() {
                @Override
                public void quanerSet() {
                    Intent intent = new Intent(ChatActivity.this, QuanerSetActivity.class);
                    intent.putExtra(QuanerSetActivity.KEY_DATA, chatId);
                    startActivityForResult(intent, REQUEST_SETTINGS);
                }

                @Override
                public void wallet() {
                    startActivity(new Intent(ChatActivity.this, QuanerWalletActivity.class)
                            .putExtra(QuanerWalletActivity.KEY_ID, groupParam.getInfo().get(0).getId()));
                }

                @Override
                public void xingzong() {
                    startActivity(new Intent(ChatActivity.this, XingZongActivity.class)
                            .putExtra(XingZongActivity.KEY_GROUP_ID, groupParam.getInfo().get(0).getId()));
                }

                @Override
                public void welfare() {
                    startActivity(new Intent(ChatActivity.this, GropWelfareActivity.class)
                            .putExtra(GropWelfareActivity.KEY_ID, groupParam.getInfo().get(0).getId()));
                }
            });
        }
        setDialog.show(groupParam);
    }

    /** Lets the user take (camera) or pick a picture; it is sent when it comes back. */
    void selectPicture(boolean camera) {
        if (camera) {
            selectPicFromCamera(false, null);
        } else {
            selectPicFromLocal(false, null);
        }
    }

    @Override
    protected void returnPicpath(int requestCode, String picPath) {
        chatFragment.sendImage(picPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            // The settings answer FINISH, DELETE (group deleted) or QUIT (left it): the chat closes.
            if (resultCode == RESULT_OK && data != null && data.getStringExtra(QuanerSetActivity.KEY_RESPONSE) != null) {
                finish();
            } else {
                loadGroup();
            }
        }
    }
}
