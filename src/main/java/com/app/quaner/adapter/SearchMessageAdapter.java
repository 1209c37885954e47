/*
 * Renders messages found by a search as rows with avatar, sender name, send time and text. Each
 * getView call picks where the sender's profile comes from by message direction: sent messages use
 * the logged-in user stored under "LOGIN_USER_KEY", and received ones are looked up in the local
 * user database by the message's user name. setData swaps the whole backing list and forces a
 * redraw.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.im.EaseSmileUtils;
import com.app.quaner.im.EaseUserUtils;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.im.dao.UserBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.PreManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchMessageAdapter  extends SetBaseAdapter<EMMessage> {
    /**
     * One formatter shared by every row, giving year-month-day hour:minute in the device's default
     * time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SearchMessageAdapter(Context context, List<EMMessage> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate only when no recycled row is offered; otherwise the holder kept in the view's
        // tag avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_searchmessage, null);
            holder = new ViewHolder();
            holder.head = convertView.findViewById(R.id.head);
            holder.name = convertView.findViewById(R.id.name);
            holder.time = convertView.findViewById(R.id.time);
            holder.text = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EMMessage msg = mList.get(position);

        // These empty defaults are shown when no profile is found, so a recycled row never keeps
        // the previous row's name.
        String headUrl="";
        String nickName="";
        // Outgoing messages belong to the current account, so the profile comes from the stored
        // login instead of the database.
        if(msg.direct() == EMMessage.Direct.SEND){
            LoginOrRegisterResponseInfoBean userBean=PreManager.get(MyApplication.instance.getApplicationContext(),
                    "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
            if(userBean!=null){
                headUrl=userBean.getPortraitUrl();
                headUrl= CommonUtils.dealUrl(headUrl);
                nickName=userBean.getNickName();
            }

            GlideUtils.glideRound3(mContext,headUrl,holder.head);
            holder.name.setText(nickName);
        }else{
            MyDatabaseOperator databaseUtil=new MyDatabaseOperator(mContext.getApplicationContext());
            // The key is the message's getUserName() value; a null result leaves the empty
            // defaults in place.
            UserBean sender=databaseUtil.quryUserByHXID(msg.getUserName());
            if(sender!=null){
                headUrl=sender.getPortraitUrl();
                headUrl= CommonUtils.dealUrl(headUrl);
                nickName=sender.getNickName();
            }

            GlideUtils.glideRound3(mContext,headUrl,holder.head);
            EaseUserUtils.setUserNick(nickName,holder.name);
        }

        holder.time.setText(dateFormat.format(new Date(msg.getMsgTime())));
        // The cast requires every message in the list to carry a text body; any other body type
        // throws ClassCastException here.
        EMTextMessageBody txtBody = (EMTextMessageBody) msg.getBody();
        Spannable span = EaseSmileUtils.getSmiledText(mContext, txtBody.getMessage());
        // BufferType.SPANNABLE keeps the spans from EaseSmileUtils.getSmiledText instead of
        // flattening them to plain text.
        holder.text.setText(span, TextView.BufferType.SPANNABLE);

        return convertView;
    }

    /**
     * Stores the caller's list reference rather than a copy, then notifies so visible rows rebind
     * at once.
     */
    public void setData(List<EMMessage> list){
        mList=list;
        notifyDataSetChanged();

    }

    private class ViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView text;
    }
}
