/*
 * Shows gold ledger entries with amount, note and time. Whenever the last row is bound, it asks
 * the hosting MyGoldLiuShuiActivity for more data, which gives scroll-to-load paging.
 */
package com.app.quaner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.MyGoldLiuShuiActivity;
import com.app.quaner.net.response.ListUserGoldBean;
import com.app.quaner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GoldLiuShuiAdapter extends SetBaseAdapter<ListUserGoldBean> {
    private SimpleDateFormat sdf;
    private final MyGoldLiuShuiActivity activity;

    public GoldLiuShuiAdapter(MyGoldLiuShuiActivity activity, List<ListUserGoldBean> details) {
        super(activity, details);
        this.activity = activity;
        // Month, day and 24-hour time with no year, in the device's default time zone.
        sdf = new SimpleDateFormat("MM月dd日 HH:mm");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goldliushuidetail, null);
            holder = new ViewHolder();
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListUserGoldBean goldBean=mList.get(position);
        // Each field is set only when non-empty. Otherwise the view keeps the text it already had.
        if (!CommonUtils.isEmpty(goldBean.getGold())) {
            holder.tvMoney.setText(goldBean.getGold() + "圈宝");
        }
        if (!CommonUtils.isEmpty(goldBean.getCreateDate())) {
            // createDate must be epoch milliseconds as a numeric string, or Long.valueOf throws
            // NumberFormatException.
            holder.tvTime.setText(sdf.format(new Date(Long.valueOf(goldBean.getCreateDate()))));
        }
        if (!CommonUtils.isEmpty(goldBean.getMark())){
            holder.tvName.setText(goldBean.getMark());
        }
        // This runs on every bind of the last row, so a redraw or scrolling back to that row calls
        // getData again.
        if (position==mList.size()-1){
            activity.getData();
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvMoney;
    }
}
