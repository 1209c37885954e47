/*
 * Lists users with a portrait, a display name and an arrival time, reusing row views through a
 * ViewHolder stored in each view's tag. The name falls back to the user id when the nick is empty.
 * The time is formatted from a millisecond timestamp held as a string.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GetMeetInUserResponseBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InUserAdapter extends SetBaseAdapter<GetMeetInUserResponseBean> {

    /**
     * One formatter is shared by all rows and uses the device's default time zone and locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public InUserAdapter(Context context, List<GetMeetInUserResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new view needs its child views looked up. A recycled view brings its holder back
        // through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inuser, null);
            viewHolder = new ViewHolder();
            viewHolder.ivHead = convertView.findViewById(R.id.iv_head);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvDetail = convertView.findViewById(R.id.tv_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GetMeetInUserResponseBean bean = mList.get(position);
        ImageLoaderUtil.display(CommonUtils.dealUrl(bean.getPortraitUrl()), viewHolder.ivHead);
        if(CommonUtils.isEmpty(bean.getUserNick())){
            viewHolder.tvName.setText(bean.getUserId());
        }else {
            viewHolder.tvName.setText(bean.getUserNick());
        }
        // getArriveTime must parse as epoch milliseconds. For example, "0" shows 1970-01-01 00:00
        // in UTC, shifted to the device zone. A non-numeric value throws NumberFormatException.
        if(!CommonUtils.isEmpty(bean.getArriveTime())){
            viewHolder.tvDetail.setText(sdf.format(new Date(Long.valueOf(bean.getArriveTime()))));
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivHead;
        private TextView tvName,tvDetail;
    }
}
