/*
 * Binds each group member to a row showing a portrait and a display name, and turns a tap on the
 * portrait into a user lookup. getView fills a new or recycled row through its ViewHolder and then
 * attaches a click listener tied to that row's bean. The listener sends an HTTP_GETUSERBYID event
 * through AndroidEventManager, with the member's Hx username as the request parameter. When the
 * event finishes, a successful result opens FriendCircleActivity with the returned user, and a
 * failure shows the exception message as a toast.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.FriendCircleActivity;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.GetUserInfoBean;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Works over the list held by SetBaseAdapter, read here as mList, and uses the base class's
 * mContext to start the next activity.
 */
public class UserAdapter extends SetBaseAdapter<GetGroupUsersResponseBean> {

    public UserAdapter(Context context, List<GetGroupUsersResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row gets its
        // holder back through the view tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inuser, null);
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvDetail = convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GetGroupUsersResponseBean bean = mList.get(position);
        ImageLoaderUtil.display(CommonUtils.dealUrl(bean.getPortraitUrl()), holder.ivHead);
        // The nickname is preferred and the member id is the fallback, so every bind sets the name
        // text and a recycled row never keeps an old name.
        if(CommonUtils.isEmpty(bean.getUserNick())){
            holder.tvName.setText(bean.getId());
        } else {
            holder.tvName.setText(bean.getUserNick());
        }
        // A new listener is set on every bind, so a recycled portrait always acts on the bean now
        // at its position.
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetUserInfoBean getUserInfoBean = new GetUserInfoBean();
                getUserInfoBean.setHxId(bean.getHxUsername());
                AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETUSERBYID, new EventManager.OnEventListener() {
                    @Override
                    public void onEventRunEnd(Event event) {
                        if (event.isSuccess()) {
                            // The callback receives the finished Event, and only a result carrying
                            // this request's code is handled.
                            if (event.getEventCode() == EventCode.HTTP_GETUSERBYID) {
                                // The first return parameter is read as a
                                // LoginRegisterResponseParams, and only the first entry of its
                                // info list is forwarded.
                                LoginRegisterResponseParams result = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);
                                if (result != null && result.getInfo() != null) {
                                    if (result.getInfo().get(0) != null) {
                                        Intent intent = new Intent(mContext, FriendCircleActivity.class);
                                        // The entry must implement Serializable for this cast to
                                        // succeed; FriendCircleActivity reads it back under this
                                        // key.
                                        intent.putExtra("key_FriendCircleActivity_friend_info", (Serializable) result.getInfo().get(0));
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            Exception exception = event.getFailException();
                            // A failed event that carries no exception shows nothing.
                            if (exception != null) {
                                CommonUtils.showToast(exception.getMessage());
                            }
                        }
                    }
                }, CommonUtils.getParams(getUserInfoBean, ActionType.GETUSERBYID));

            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvDetail;
    }
}
