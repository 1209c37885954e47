/*
 * Shows wallet entries as a description, a date and an amount with a 元 suffix. Each field is
 * written only when its value is non-empty, so an empty value leaves a recycled view's previous
 * text in place.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.GroupWalletUserYsBean;
import com.app.quaner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupWalletUserYsAdapter extends SetBaseAdapter<GroupWalletUserYsBean> {
    /**
     * A date-only pattern, formatted in the device's default time zone. One instance serves every
     * row.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public GroupWalletUserYsAdapter(Context context, List<GroupWalletUserYsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_groupwalletuserys, null);
            holder = new ViewHolder();
            holder.tvDescription = convertView.findViewById(R.id.tv_description);
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupWalletUserYsBean groupWalletUserYsBean = mList.get(position);
        if (!CommonUtils.isEmpty(groupWalletUserYsBean.getDescription())) {
            holder.tvDescription.setText(groupWalletUserYsBean.getDescription());
        }
        if (!CommonUtils.isEmpty(groupWalletUserYsBean.getCreateDate())) {
            // createDate must be epoch milliseconds as a numeric string. A non-numeric value makes
            // Long.valueOf throw NumberFormatException.
            holder.tvTime.setText(sdf.format(new Date(Long.valueOf(groupWalletUserYsBean.getCreateDate()))));
        }
        if (!CommonUtils.isEmpty(groupWalletUserYsBean.getMoney())) {
            // The amount string is shown as given plus the suffix, so "12.50" becomes "12.50元".
            holder.tvMoney.setText(groupWalletUserYsBean.getMoney()+"元");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvDescription;
        private TextView tvTime;
        private TextView tvMoney;
    }
}
