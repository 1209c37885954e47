/*
 * A dialog of four actions that open, close or configure a group's shared map through server
 * requests pushed on AndroidEventManager, with results reported back through an
 * OpenOrCloseListener. setData supplies the GroupBeanInfo and the caller's GroupRoleType. Every
 * action first dismisses the dialog, then lets only GroupRoleType.MAIN go further and reports any
 * other role through roleFaile. The group's hasMeet string decides whether the map counts as open.
 * When it is not "true", the open request goes first, and the follow-up (setting who joins, or
 * opening the member picker) runs only from that request's success callback. Requests are
 * asynchronous, and their callbacks read the fields as they stand when the callback runs.
 */
package com.app.quaner.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.AddMeetMemeberActivity;
import com.app.quaner.bean.GroupRoleType;
import com.app.quaner.bean.SetMeetJoinerType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.SetMeetJoinerInfoBean;
import com.app.quaner.net.response.GroupBeanInfo;
import com.app.quaner.utils.CommonUtils;

public class OpenOrCloseMapDialog extends BaseDialog {
    private TextView tvAllMemeber;
    private TextView tvAllExceptOwner;
    private TextView tvOpenAndSelect;
    private TextView tvCloseMap;
    /**
     * Group being acted on; while it is null, every action that passes the role check sends
     * nothing.
     */
    private GroupBeanInfo mGroupBeanInfo;
    /**
     * Defaults to COMMON, so before setData every button only dismisses the dialog and calls
     * roleFaile.
     */
    private GroupRoleType mRoleType = GroupRoleType.COMMON;

    public OpenOrCloseMapDialog(Context context) {
        super(context);
        // The layout is set here in the constructor, before initView looks the four rows up by id.
        setContentView(R.layout.dialog_openorclose);
        initView();
        initListener();
    }

    private void initView() {
        addClickCancel();
        tvAllMemeber = findViewById(R.id.tv_allmember);
        tvAllExceptOwner = findViewById(R.id.tv_exceptowner);
        tvOpenAndSelect = findViewById(R.id.tv_openandselect);
        tvCloseMap = findViewById(R.id.tv_closemap);
    }

    /**
     * Installs all four click handlers. setData calls it again, and since setOnClickListener
     * replaces the earlier handler, each row keeps exactly one.
     */
    private void initListener() {
        tvAllMemeber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the role check, so the dialog closes even when the
                // action is refused.
                OpenOrCloseMapDialog.this.dismiss();
                // Only the MAIN role may change the map; any other role, including the default
                // COMMON, returns after roleFaile.
                if(mRoleType != GroupRoleType.MAIN ){
                    if (openOrCloseListener!=null) {
                       openOrCloseListener.roleFaile();
                    }
                    return;
                }
                // Map not yet open: hasMeet is compared as a string, so null or any value other
                // than "true" counts as closed. A null group falls to the else branch, whose own
                // null check then sends nothing.
                if (mGroupBeanInfo != null && !"true".equals(mGroupBeanInfo.getHasMeet())) {
                    // A null or empty group id also stops here, with no request, toast or listener
                    // call.
                    if (!TextUtils.isEmpty(mGroupBeanInfo.getId())) {
                        GroupIdBean bean = new GroupIdBean();
                        bean.setFriendGroupId(mGroupBeanInfo.getId());
                        // Two-step chain: OPENPOINTMODEL opens the map for this group id, and only
                        // its success starts SETMEETJOINER with INCLUDEOWNER; a failed open is
                        // toasted and stops there.
                        AndroidEventManager
                                .getInstance()
                                .pushEventEx(EventCode.HTTP_OPENPOINTMODEL,
                                        // 事件监听回调（监听服务器返回结果）
                                        new EventManager.OnEventListener() {
                                            @Override
                                            public void onEventRunEnd(Event event) {
                                                if (event.isSuccess()) {
                                                    SetMeetJoinerInfoBean bean = new SetMeetJoinerInfoBean();
                                                    // mGroupBeanInfo is read when the callback runs, so
                                                    // if setData swapped the group meanwhile, the joiner
                                                    // request carries the new group's id.
                                                    bean.setFriendGroupId(mGroupBeanInfo.getId());
                                                    bean.setType(SetMeetJoinerType.INCLUDEOWNER.getType());
                                                    AndroidEventManager
                                                            .getInstance()
                                                            .pushEventEx(
                                                                    EventCode.HTTP_SETMEETJOINER,
                                                                    new EventManager.OnEventListener() {
                                                                        @Override
                                                                        public void onEventRunEnd(Event event) {
                                                                            // refresh runs whenever SETMEETJOINER ends, success
                                                                            // or not; a failure is toasted first.
                                                                            if (!event.isSuccess()) {
                                                                                CommonUtils.showToast(event.getFailMessage());
                                                                            }
                                                                            if (openOrCloseListener != null) {
                                                                                openOrCloseListener.refresh();
                                                                            }
                                                                        }
                                                                    },
                                                                    CommonUtils
                                                                            .getParams(bean, ActionType.SETMEETJOINER));
                                                }
                                                else {
                                                    CommonUtils.showToast(event.getFailMessage());
                                                }
                                            }
                                        },
                                        // 回调事件请求参数
                                        CommonUtils.getParams(bean, ActionType.OPENPOINTMODEL));
                    }
                }
                else {
                    // 该群地图已经开启 不需要再去调用接口
                    if (mGroupBeanInfo != null
                            && !TextUtils.isEmpty(mGroupBeanInfo.getId())) {
                        // Map already open: skip straight to SETMEETJOINER with INCLUDEOWNER.
                        SetMeetJoinerInfoBean bean = new SetMeetJoinerInfoBean();
                        bean.setFriendGroupId(mGroupBeanInfo.getId());
                        bean.setType(SetMeetJoinerType.INCLUDEOWNER.getType());
                        AndroidEventManager
                                .getInstance()
                                .pushEventEx(
                                        EventCode.HTTP_SETMEETJOINER,
                                        new EventManager.OnEventListener() {
                                            @Override
                                            public void onEventRunEnd(Event event) {
                                                // This path calls refresh on both success and
                                                // failure and shows no toast for a failed request.
                                                if (openOrCloseListener != null) {
                                                    openOrCloseListener.refresh();
                                                }
                                            }
                                        },
                                        CommonUtils
                                                .getParams(bean, ActionType.SETMEETJOINER));
                    }
                }
            }
        });
        tvAllExceptOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Same flow as the all-members row, but with EXCEPTOWNER as the joiner type.
                 OpenOrCloseMapDialog.this.dismiss();
                if(mRoleType != GroupRoleType.MAIN ){
                    if (openOrCloseListener!=null) {
                        openOrCloseListener.roleFaile();
                    }
                    return;
                }
                if (mGroupBeanInfo != null
                        && !"true".equals(mGroupBeanInfo.getHasMeet())) {
                    if (!TextUtils.isEmpty(mGroupBeanInfo.getId())) {
                        GroupIdBean bean = new GroupIdBean();
                        bean.setFriendGroupId(mGroupBeanInfo.getId());
                        AndroidEventManager
                                .getInstance()
                                .pushEventEx(EventCode.HTTP_OPENPOINTMODEL,
                                        // 事件监听回调（监听服务器返回结果）
                                        new EventManager.OnEventListener() {
                                            @Override
                                            public void onEventRunEnd(Event event) {
                                                if (event.isSuccess()) {
                                                    SetMeetJoinerInfoBean bean = new SetMeetJoinerInfoBean();
                                                    bean.setFriendGroupId(mGroupBeanInfo.getId());
                                                    bean.setType(SetMeetJoinerType.EXCEPTOWNER.getType());
                                                    AndroidEventManager
                                                            .getInstance()
                                                            .pushEventEx(
                                                                    EventCode.HTTP_SETMEETJOINER,
                                                                    new EventManager.OnEventListener() {
                                                                        @Override
                                                                        public void onEventRunEnd(Event event) {
                                                                            // Unlike the all-members row, refresh here runs only
                                                                            // on success, and a failure is toasted instead.
                                                                            if (event.isSuccess()) {
                                                                                if (openOrCloseListener != null) {
                                                                                    openOrCloseListener.refresh();
                                                                                }
                                                                            }
                                                                            else {
                                                                                CommonUtils.showToast(event.getFailMessage());
                                                                            }
                                                                        }
                                                                    },
                                                                    CommonUtils
                                                                            .getParams(bean, ActionType.SETMEETJOINER));
                                                }
                                                else {
                                                    CommonUtils.showToast(event.getFailMessage());
                                                }
                                            }
                                        },
                                        // 回调事件请求参数
                                        CommonUtils.getParams(bean, ActionType.OPENPOINTMODEL));
                    }
                }
                else {
                    // 该群地图已经开启 不需要再去调用接口
                    if (mGroupBeanInfo != null
                            && !TextUtils.isEmpty(mGroupBeanInfo.getId())) {
                        SetMeetJoinerInfoBean bean = new SetMeetJoinerInfoBean();
                        bean.setFriendGroupId(mGroupBeanInfo.getId());
                        bean.setType(SetMeetJoinerType.EXCEPTOWNER.getType());
                        AndroidEventManager
                                .getInstance()
                                .pushEventEx(
                                        EventCode.HTTP_SETMEETJOINER,
                                        new EventManager.OnEventListener() {
                                            @Override
                                            public void onEventRunEnd(Event event) {
                                                // Also refreshes only on success, with any failure
                                                // toasted.
                                                if (event.isSuccess()) {
                                                    if (openOrCloseListener != null) {
                                                        openOrCloseListener.refresh();
                                                    }
                                                }
                                                else {
                                                    CommonUtils.showToast(event.getFailMessage());
                                                }
                                            }
                                        },
                                        CommonUtils
                                                .getParams(bean, ActionType.SETMEETJOINER));
                    }
                }
            }
        });
        // Open-and-select row: makes sure the map is open, then hands off to
        // AddMeetMemeberActivity to pick the members.
        tvOpenAndSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenOrCloseMapDialog.this.dismiss();
                if(mRoleType != GroupRoleType.MAIN ){
                    if (openOrCloseListener!=null) {
                        openOrCloseListener.roleFaile();
                    }
                    return;
                }
                // Here the null and empty-id checks come before the hasMeet test, so both branches
                // need a usable id.
                if (mGroupBeanInfo != null && !TextUtils.isEmpty(mGroupBeanInfo.getId())) {
                    if (!"true".equals(mGroupBeanInfo.getHasMeet())) {
                        GroupIdBean bean = new GroupIdBean();
                        bean.setFriendGroupId(mGroupBeanInfo.getId());
                        AndroidEventManager
                                .getInstance()
                                .pushEventEx(EventCode.HTTP_OPENPOINTMODEL,
                                        // 事件监听回调（监听服务器返回结果）
                                        new EventManager.OnEventListener() {
                                            @Override
                                            public void onEventRunEnd(Event event) {
                                                if (event.isSuccess()) {
                                                    // The toggle row's label is set as soon as the open
                                                    // succeeds, without waiting for setData to relabel
                                                    // it through refreshView.
                                                    tvCloseMap.setText("关闭地图");
                                                    Intent intent = new Intent(
                                                            mContext,
                                                            AddMeetMemeberActivity.class);
                                                    // The group id reaches the picker under the extra
                                                    // key key_SignActivity_groupId; on this path the
                                                    // activity starts only after a successful open.
                                                    intent.putExtra(
                                                            "key_SignActivity_groupId",
                                                            mGroupBeanInfo.getId());
                                                    mContext.startActivity(intent);
                                                    if (openOrCloseListener != null) {
                                                        // refresh follows the activity launch; a failed open
                                                        // shows a toast and starts nothing.
                                                        openOrCloseListener.refresh();
                                                    }
                                                }
                                                else {
                                                    CommonUtils.showToast(event.getFailMessage());
                                                }
                                            }
                                        },
                                        // 回调事件请求参数
                                        CommonUtils.getParams(bean, ActionType.OPENPOINTMODEL));
                    }
                    else {
                        // 这里就要调用选择地图成员的页面
                        Intent intent = new Intent(
                                mContext,
                                AddMeetMemeberActivity.class);
                        // Map already open: the picker starts at once, with no request and no
                        // refresh call.
                        intent.putExtra(
                                "key_SignActivity_groupId",
                                mGroupBeanInfo.getId());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        // Toggle row: sends CLOSEPOINTMODEL when hasMeet is "true" and OPENPOINTMODEL otherwise.
        tvCloseMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenOrCloseMapDialog.this.dismiss();
                if(mRoleType != GroupRoleType.MAIN ){
                    if (openOrCloseListener!=null) {
                        openOrCloseListener.roleFaile();
                    }
                    return;
                }
                if (mGroupBeanInfo != null && !TextUtils.isEmpty(mGroupBeanInfo.getId())) {
                    // Neither request changes hasMeet on mGroupBeanInfo, so the branch a later
                    // click takes depends on the GroupBeanInfo that setData last supplied, while
                    // the label is set directly on each success.
                    if ("true".equals(mGroupBeanInfo.getHasMeet())) {
                        {
                            GroupIdBean bean = new GroupIdBean();
                            bean.setFriendGroupId(mGroupBeanInfo.getId());
                            // Closing sends the same GroupIdBean as opening; only the event code
                            // and action type differ.
                            AndroidEventManager
                                    .getInstance()
                                    .pushEventEx(EventCode.HTTP_CLOSEPOINTMODEL,
                                            // 事件监听回调（监听服务器返回结果）
                                            new EventManager.OnEventListener() {
                                                @Override
                                                public void onEventRunEnd(Event event) {
                                                    if (event.isSuccess()) {
                                                        // After a successful close the label switches to the
                                                        // text refreshView uses for a closed map.
                                                        tvCloseMap.setText("打开地图");
                                                        if (openOrCloseListener != null) {
                                                            openOrCloseListener.refresh();
                                                        }
                                                    }
                                                    else {
                                                        CommonUtils.showToast(event.getFailMessage());
                                                    }
                                                }
                                            },
                                            // 回调事件请求参数
                                            CommonUtils.getParams(bean, ActionType.CLOSEPOINTMODEL));
                        }
                    }
                    else {
                        // 该群地图本来就没有开启 则去调用开启地图的接口
                        {
                            GroupIdBean bean = new GroupIdBean();
                            bean.setFriendGroupId(mGroupBeanInfo.getId());
                            AndroidEventManager
                                    .getInstance()
                                    .pushEventEx(EventCode.HTTP_OPENPOINTMODEL,
                                            // 事件监听回调（监听服务器返回结果）
                                            new EventManager.OnEventListener() {
                                                @Override
                                                public void onEventRunEnd(Event event) {
                                                    if (event.isSuccess()) {
                                                        // Matches the text refreshView uses for an open map.
                                                        tvCloseMap.setText("关闭地图");
                                                        if (openOrCloseListener != null) {
                                                            openOrCloseListener.refresh();
                                                        }
                                                    }
                                                    else {
                                                        CommonUtils.showToast(event.getFailMessage());
                                                    }
                                                }
                                            },
                                            // 回调事件请求参数
                                            CommonUtils.getParams(bean, ActionType.OPENPOINTMODEL));
                        }
                    }
                }
            }
        });

    }

    /**
     * Receiver for refresh and roleFaile; it may stay null, and every call site checks it before
     * use.
     */
    private OpenOrCloseListener openOrCloseListener;


    /**
     * Sets the toggle row's label from hasMeet: the close-map text when it equals "true", the
     * open-map text otherwise, including when no group is set.
     */
    private void refreshView() {
        if (mGroupBeanInfo != null
                && "true".equals(mGroupBeanInfo.getHasMeet())) {
            tvCloseMap.setText("关闭地图");
        }
        else {
            tvCloseMap.setText("打开地图");
        }
    }

    /**
     * Must be called before the rows do anything useful: it stores the group and role, reinstalls
     * the handlers and relabels the toggle row. A null role makes every action refuse, since null
     * never equals MAIN.
     */
    public void setData(GroupBeanInfo mGroupBeanInfo, GroupRoleType mRoleType) {
        this.mGroupBeanInfo = mGroupBeanInfo;
        this.mRoleType = mRoleType;
        initListener();
        refreshView();
    }

    public void setOpenOrCloseListener(OpenOrCloseListener openOrCloseListener) {
        this.openOrCloseListener = openOrCloseListener;
    }

    /**
     * 刷新监听
     */
    public interface OpenOrCloseListener {
        /**
         * Called when a map or joiner request ends; in the all-members row it is called even when
         * the joiner request fails.
         */
        void refresh();
        void mapClosed();
        /**
         * Called in place of any request when the stored role is not MAIN.
         */
        void roleFaile();
    }
}
