/*
 * Draws the single entries inside one month of the group wallet ledger: an amount with a ￥ prefix,
 * a name and a time. QuanerWalletLiuShuiAdapter creates it per outer row and hands it that month's
 * detail list. getView reuses rows through a ViewHolder tag. It formats each entry's millisecond
 * timestamp with a month, day and minute pattern that omits the year, because the outer row
 * already names the month.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.GroupWalletDetailBean;
import com.app.quaner.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuanerWalletLiuShuiDetailAdapter extends SetBaseAdapter<GroupWalletDetailBean> {

    private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
    public QuanerWalletLiuShuiDetailAdapter(Context context, List<GroupWalletDetailBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quanerwalletliushuidetail,null);
            holder = new ViewHolder();
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        GroupWalletDetailBean groupWalletDetailBean = mList.get(position);
        if(!CommonUtils.isEmpty(groupWalletDetailBean.getMoney())){
            // The money string goes to CommonUtils.getFromXiaoShu as is, with no division by 100,
            // unlike the red-packet record adapters.
            holder.tvMoney.setText("￥"+CommonUtils.getFromXiaoShu(groupWalletDetailBean.getMoney(),3));
        }
        if(!CommonUtils.isEmpty(groupWalletDetailBean.getCreateDate())){
            // createDate must be epoch milliseconds as text; a non-numeric value makes
            // Long.valueOf throw.
            Date date = new Date(Long.valueOf(groupWalletDetailBean.getCreateDate()));
            holder.tvTime.setText(sdf.format(date));
        }
        // The name shown comes from the yl1 field.
        if(!CommonUtils.isEmpty(groupWalletDetailBean.getYl1())){
            holder.tvName.setText(groupWalletDetailBean.getYl1());
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvMoney;
        private TextView tvName;
        private TextView tvTime;
    }
}
