/*
 * Binds payable entries to selectable rows, each showing a selection mark, a counterpart name, a
 * description, an amount and a day-precision date. getView inflates a row or reuses one through
 * its ViewHolder tag. It then copies the bean's fields into that row. The selected flag is read
 * from the bean on every bind, so selection state lives in the data list rather than in the views.
 * Any code that toggles a bean's selection must refresh the list for the mark to change.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.PrivateWalletYingFuBean;
import com.app.quaner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrivateWalletYingFuAdapter extends SetBaseAdapter<PrivateWalletYingFuBean> {

    /**
     * Day precision only; one instance serves every row of this adapter.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    public PrivateWalletYingFuAdapter(Context context, List<PrivateWalletYingFuBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_privatewalletyingfu,null);
            holder = new ViewHolder();
            holder.ivSelect = convertView.findViewById(R.id.iv_select);
            holder.tvDuixiang = convertView.findViewById(R.id.tv_duixiang);
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvShuoMing = convertView.findViewById(R.id.tv_shuoming);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        PrivateWalletYingFuBean bean = mList.get(position);
        // Both branches set the state explicitly, so a recycled row never keeps the previous
        // item's selection; the selected state can drive a state-list drawable on the image.
        if(bean.isSelected()){
            holder.ivSelect.setSelected(true);
        }else {
            holder.ivSelect.setSelected(false);
        }
        if(!CommonUtils.isEmpty(bean.getDescription())){
            holder.tvShuoMing.setText(bean.getDescription());
        }
        if(!CommonUtils.isEmpty(bean.getName())){
            holder.tvDuixiang.setText(bean.getName());
        }

        if(!CommonUtils.isEmpty(bean.getMoney())){
            // Unlike the record adapters, the money string is shown as given, with no division by
            // 100, followed by "元".
            holder.tvMoney.setText(bean.getMoney()+"元");
        }
        if(!CommonUtils.isEmpty(bean.getCreateDate())){
            // The date string must hold epoch milliseconds, or Long.valueOf throws
            // NumberFormatException.
            Date date = new Date(Long.valueOf(bean.getCreateDate()));
            holder.tvTime.setText(sdf.format(date));
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivSelect;
        TextView tvDuixiang;
        TextView tvMoney;
        TextView tvShuoMing;
        TextView tvTime;
    }
}
