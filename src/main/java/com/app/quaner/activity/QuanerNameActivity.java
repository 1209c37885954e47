/*
 * Renames a circle. It reads the current name, the group id and the Hyphenate group id from the
 * intent and puts the name in the field. When the Hyphenate id is present it also requests that
 * group's info and keeps the reply. Saving checks for a non-empty name and sends an update keyed
 * by the group id. On success it shows a toast, announces the new name in the group chat and
 * closes. The announcement goes out only if the group info arrived before the save completed.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GetGroupInfoBean;
import com.app.quaner.net.request.UpdateMyGroupInfoBean;
import com.app.quaner.net.response.GetGroupInfoByIdParams;
import com.app.quaner.utils.CommonUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.view.annotation.ViewInject;

public class QuanerNameActivity extends BaseActivity {

    @ViewInject(R.id.rl_clear)
    private RelativeLayout rlClear;
    @ViewInject(R.id.edt_name)
    private EditText edtName;

    /**
     * name fills the field, groupId keys the update request, and hxGroupId keys the info lookup.
     */
    private String name, groupId, hxGroupId;
    /**
     * Text captured at save time, so the announcement names the value that was actually submitted.
     */
    private String groupName;
    /**
     * Null until HTTP_GETGROUPBYID succeeds. While it is null, sendMsg sends nothing.
     */
    private GetGroupInfoByIdParams groupParam;
    public static final String KEY_GROUPID = "key_QuanerNameActivity_groupid";
    public static final String KEY_HXGROUPID = "key_QuanerNameActivity_hxgroupid";

    public static final String KEY_DATA = "key_QuanerNameActivity_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        name = getIntent().getStringExtra(KEY_DATA);
        groupId = getIntent().getStringExtra(KEY_GROUPID);
        hxGroupId = getIntent().getStringExtra(KEY_HXGROUPID);
        // Only a non-empty name replaces the field's contents.
        if (!CommonUtils.isEmpty(name))
            edtName.setText(name);
        refreshData();
    }

    //刷新数据
    private void refreshData() {
        // Without a Hyphenate id no lookup is made, so a later save finishes without posting an
        // announcement.
        if (!CommonUtils.isEmpty(hxGroupId)) {
            GetGroupInfoBean bean = new GetGroupInfoBean();
            bean.setHxGroupId(hxGroupId);
            pushEventNoProgress(EventCode.HTTP_GETGROUPBYID, CommonUtils.getParams(bean, ActionType.GETGROUPBYID));
        }
    }

    private void initView() {
        addBack(R.id.rl_back);
        setTitle("圈儿名称");
        setStatusBarTintResource(R.color.color_banner);
        rlClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtName.setText("");
            }
        });

        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The untrimmed text is checked for emptiness before the request is built.
                if (CommonUtils.isEmpty(edtName.getText().toString())) {
                    CommonUtils.showToast("输入完整");
                    return;
                }
                UpdateMyGroupInfoBean bean = new UpdateMyGroupInfoBean();
                bean.setName(edtName.getText().toString());
                bean.setFriendGroupId(groupId);
                groupName = edtName.getText().toString();
                QuanerNameActivity.this.pushEventBlock(EventCode.HTTP_UPDATEMYGROUPINFO, CommonUtils.getParams(bean, ActionType.UPDATEMYGROUPINFO));
            }
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.isSuccess()) {
            if (event.getEventCode() == EventCode.HTTP_UPDATEMYGROUPINFO) {
                CommonUtils.showToast("修改成功");
                // The send is started before finish(). Its callbacks do nothing, so the screen
                // does not wait for the outcome.
                sendMsg();
                finish();
            }
            if (EventCode.HTTP_GETGROUPBYID == event.getEventCode()) {
                groupParam = (GetGroupInfoByIdParams) event.getReturnParamAtIndex(0);
            }
        }
    }

    private void sendMsg() {
        // Skips the message when the group info is missing or empty.
        if (groupParam == null || groupParam.getInfo() == null || groupParam.getInfo().size() <= 0) {
            return;
        }
        // The target is the Hyphenate id from the lookup reply, not hxGroupId from the intent.
        EMMessage message = EMMessage.createTxtSendMessage("圈儿名称修改为" + groupName, groupParam.getInfo().get(0).getHuanXinGroupId());
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

}
