/*
 * Shows the flow of a group's welfare records: a time, a note, a signed amount and a status label
 * per row. Timestamps are formatted as month, day and time, amounts are coloured by sign, and
 * numeric status codes are mapped to three labels. Binding the final row asks the activity to load
 * more, the same paging approach used by the goods list.
 */
package com.app.quaner.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.WelfareLiuShuiActivity;
import com.app.quaner.net.response.ListGroupWelfareResponseParams;
import com.app.quaner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WelfareLiuShuiAdapter extends SetBaseAdapter<ListGroupWelfareResponseParams.ListGroupWelfareBean> {

    /**
     * One formatter is shared by all rows. That is acceptable here because getView runs only on
     * the UI thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
    private final WelfareLiuShuiActivity activity;

    public WelfareLiuShuiAdapter(WelfareLiuShuiActivity activity, List<ListGroupWelfareResponseParams.ListGroupWelfareBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_welfareliushuidetail, null);
            holder = new ViewHolder();
            holder.info = convertView.findViewById(R.id.info);
            holder.status = convertView.findViewById(R.id.status);
            holder.time = convertView.findViewById(R.id.time);
            holder.price = convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListGroupWelfareResponseParams.ListGroupWelfareBean bean = mList.get(position);

        if (!CommonUtils.isEmpty(bean.getCreateDate()))
            holder.time.setText(sdf.format(new Date(Long.valueOf(bean.getCreateDate()).longValue())));
        else holder.time.setText("");
        if (!CommonUtils.isEmpty(bean.getMark())) holder.info.setText(bean.getMark());
        else holder.info.setText("");
        // The sign is written by hand around the absolute value. "3" shows "+3.0" in the first
        // colour, "-12.5" shows "-12.5" in the second, and "0" counts as positive and shows
        // "+0.0".
        if (!CommonUtils.isEmpty(bean.getMoney())) {
            if (Float.valueOf(bean.getMoney()) >= 0) {
                holder.price.setTextColor(Color.parseColor("#DA5A4D"));
                holder.price.setText("+" + Math.abs(Float.valueOf(bean.getMoney())));
            } else {
                holder.price.setTextColor(Color.parseColor("#B6DA53"));
                holder.price.setText("-" + Math.abs(Float.valueOf(bean.getMoney())));
            }
        } else {
            holder.price.setText("");
        }

        // -2 and -1 share the "not passed" label, 0 and 1 the "applying" label, and 2 means
        // "success". Any other code leaves the text and colour the recycled view already had.
        switch (bean.getStatus()) {
            case -2:
                holder.status.setText("未通过");
                holder.status.setTextColor(Color.parseColor("#DA5A4D"));
                break;
            case -1:
                holder.status.setText("未通过");
                holder.status.setTextColor(Color.parseColor("#DA5A4D"));
                break;
            case 0:
                holder.status.setText("申请中");
                holder.status.setTextColor(Color.parseColor("#B6DA53"));
                break;
            case 1:
                holder.status.setText("申请中");
                holder.status.setTextColor(Color.parseColor("#B6DA53"));
                break;
            case 2:
                holder.status.setText("成功");
                holder.status.setTextColor(Color.parseColor("#B6DA53"));
                break;
        }

        // Reaching the last row asks the activity for the next page
        if (position == mList.size() - 1) {
            // Fires again whenever the last row is rebound, so getData must tolerate repeated
            // calls.
            activity.getData();
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView info;
        private TextView status;
        private TextView time;
        private TextView price;
    }

}
