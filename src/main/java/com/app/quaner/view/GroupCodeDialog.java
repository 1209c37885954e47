package com.app.quaner.view;

import android.content.Context;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.FriendGroupIdInfoBean;
import com.app.quaner.net.response.GroupCodeResponseParams;
import com.app.quaner.utils.CommonUtils;

/** Shows a group's join code (GETGROUPCODE), which others enter to join the group. */
public class GroupCodeDialog extends BaseDialog {

    private final TextView tvCode;

    public GroupCodeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_group_code);
        addClickCancel();
        tvCode = findViewById(R.id.tv_code);
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
    }

    /** Fetches the code of the group with this server id. */
    public void init(String groupId) {
        tvCode.setText("获取中…");
        FriendGroupIdInfoBean bean = new FriendGroupIdInfoBean();
        bean.setFriendGroupId(groupId);
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETGROUPCODE, event -> {
            GroupCodeResponseParams params = (GroupCodeResponseParams) event.getReturnParamAtIndex(0);
            if (event.isSuccess() && params != null && params.getInfo() != null && !params.getInfo().isEmpty()) {
                tvCode.setText(params.getInfo().get(0).getCode());
            } else {
                tvCode.setText("获取失败");
                CommonUtils.showToast(event.getFailMessage());
            }
        }, CommonUtils.getParams(bean, ActionType.GETGROUPCODE));
    }
}
