/*
 * Lists chat conversations from the Hyphenate SDK as rows of group name, last-message time and
 * text, and an unread badge. Each conversation is taken from the inherited list by position and
 * bound into a recycled or newly inflated row. The group name is resolved through the SDK's local
 * group manager. The time is formatted by DateUtils, and the unread count is shaped into badge
 * text by CommonUtils.getMsgStr.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.DateUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;

import java.util.List;

public class QuanerAdapter extends SetBaseAdapter<EMConversation> {

    public QuanerAdapter(Context context, List<EMConversation> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            // Inflated with no parent; the holder keeps the five child views so later binds of
            // this row skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quaner,null);
            holder = new ViewHolder();
            holder.ivQuaner = convertView.findViewById(R.id.iv_quaner);
            holder.tvMessage = convertView.findViewById(R.id.tv_message);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvMsgcount = convertView.findViewById(R.id.tv_msgcount);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        EMConversation emConversation = mList.get(position);
        // The conversation id is looked up as a group id; the name is set when the local group
        // manager knows the group, and cleared when it returns null, so a reused row shows no
        // other group's name.
        if(!CommonUtils.isEmpty(emConversation.conversationId())){
            EMGroup group = EMClient.getInstance().groupManager().getGroup(emConversation.conversationId());
            if(group != null) {
                holder.tvName.setText(group.getGroupName());
            } else {
                holder.tvName.setText("");
            }
        }

        // Time and message text are written only when the conversation has a last message; the
        // text is the message body's toString() output.
        if(emConversation.getLastMessage() != null) {
            holder.tvTime.setText(DateUtils.longToDate(emConversation.getLastMessage().getMsgTime()));
            // The body's own string form is shown, so its content depends on the message body
            // type.
            holder.tvMessage.setText(emConversation.getLastMessage().getBody().toString());
        }

        // A count of zero hides the badge with GONE, which frees its space and clears a badge left
        // on a recycled row; any positive count shows it with text from CommonUtils.getMsgStr.
        if(emConversation.getUnreadMsgCount() > 0) {
            holder.tvMsgcount.setVisibility(View.VISIBLE);
            holder.tvMsgcount.setText(CommonUtils.getMsgStr(emConversation.getUnreadMsgCount()));
        }else {
            holder.tvMsgcount.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView ivQuaner;
        private TextView tvName;
        private TextView tvMessage;
        private TextView tvTime;
        private TextView tvMsgcount;
    }
}
