/*
 * Shows one text line per route member: "我" for the logged-in user, otherwise the nickname or,
 * when blank, the user ID, followed by either an arrived label or distance and duration. The
 * logged-in user is read once in the constructor and compared with each row's user ID.
 * changeFontSize resizes every row and picks the maximum text width from the new size.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.MyLine;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;

import java.util.List;

public class SpeedAdapter extends SetBaseAdapter<MyLine> {
    /**
     * Read once at construction, so a later change of the stored login is not seen by this adapter
     * instance.
     */
    private LoginOrRegisterResponseInfoBean userBean;
    /**
     * Passed to setTextSize(int), so the unit is sp; the default of 14 selects the narrower width
     * branch below.
     */
    private int fontSize=14;

    public SpeedAdapter(Context context, List<MyLine> list) {
        super(context, list);
        userBean=PreManager.get(context.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, which applies the new size and width to them.
     */
    public void changeFontSize(int size){
        this.fontSize=size;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_speedofmap, null);
            holder = new ViewHolder();

            holder.tvSpeed=convertView.findViewById(R.id.adapter_speed);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyLine bean = mList.get(position);

        holder.tvSpeed.setTextSize(fontSize);

        // Only exactly 14 gets 200dp; every other size, larger or smaller, gets 250dp.
        float speedMaxWidth=0;
        if(fontSize==14)
            speedMaxWidth=CommonUtils.dpToPx(mContext.getResources(),200);
        else
            speedMaxWidth=CommonUtils.dpToPx(mContext.getResources(),250);

        holder.tvSpeed.setMaxWidth((int)speedMaxWidth);

        // Both the row's user ID and the stored login must be non-null here, since equals and
        // getId are called on them directly.
        if(bean.getBean().getData().getUserId().equals(userBean.getId())){
            if(bean.isArrive()){
                holder.tvSpeed.setText("我： 已到达");
            }else{
                holder.tvSpeed.setText("我： "+CommonUtils.getDistance(bean.getDistance())+" "+CommonUtils.getDuration(bean.getDuration()));
            }

        }else{
            if(bean.isArrive()){
                // A blank nickname falls back to the user ID, the same rule the not-arrived branch
                // applies below.
                holder.tvSpeed.setText((CommonUtils.isEmpty(bean.getBean().getData().getNickName()) ? bean.getBean().getData().getUserId() : bean.getBean().getData().getNickName())+"： 已到达");
            }else{
                if(CommonUtils.isEmpty(bean.getBean().getData().getNickName())){
                    holder.tvSpeed.setText(bean.getBean().getData().getUserId()+"： "+CommonUtils.getDistance(bean.getDistance())+" "+CommonUtils.getDuration(bean.getDuration()));
                }else{
                    holder.tvSpeed.setText(bean.getBean().getData().getNickName()+"： "+CommonUtils.getDistance(bean.getDistance())+" "+CommonUtils.getDuration(bean.getDuration()));
                }
            }
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvSpeed;
    }
}
