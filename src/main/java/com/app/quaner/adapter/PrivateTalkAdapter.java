/*
 * Lists chat conversations. Each row shows the conversation id as the name, the body text of the
 * last message and that message's time, and every row loads the same fixed image URL into its
 * avatar view.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.utils.ImageLoaderUtil;
import com.hyphenate.chat.EMConversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 私聊适配器
 *
 */

public class PrivateTalkAdapter extends SetBaseAdapter<EMConversation> {

    /**
     * Formats last-message times as year-month-day hour:minute, in the device's default locale and
     * time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public PrivateTalkAdapter(Context context, List<EMConversation> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_private, null);
            holder = new ViewHolder();
            holder.ivQuaner = convertView.findViewById(R.id.iv_quaner);
            holder.tvMessage = convertView.findViewById(R.id.tv_message);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EMConversation conversation = mList.get(position);
        ImageLoaderUtil.display("http://img2.duitang.com/uploads/item/201210/05/20121005061709_ReuEN.jpeg", holder.ivQuaner);
        holder.tvName.setText(conversation.conversationId());
        // Both this line and the next read getLastMessage(), so each conversation shown needs at
        // least one message. The body's toString gives the displayed text.
        holder.tvMessage.setText(conversation.getLastMessage().getBody().toString());
        // getMsgTime is in epoch milliseconds and is wrapped in a Date for the formatter.
        holder.tvTime.setText(sdf.format(new Date(conversation.getLastMessage().getMsgTime())));
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivQuaner;
        private TextView tvName, tvMessage, tvTime;
    }
}
