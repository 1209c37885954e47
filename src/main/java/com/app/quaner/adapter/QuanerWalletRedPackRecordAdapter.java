/*
 * Shows a group's red-packet records as rows of a nickname, an amount in 元, a creation time and a
 * portrait. It inflates the same row layout and view ids as the personal record list. getView
 * reuses rows through a ViewHolder tag and binds the GetGroupRedPackResponseBean at each position.
 * The amount in hundredths is divided by 100 before formatting, and the millisecond timestamp is
 * shown to the minute.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GetGroupRedPackResponseBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;
import com.app.quaner.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuanerWalletRedPackRecordAdapter extends SetBaseAdapter<GetGroupRedPackResponseBean> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public QuanerWalletRedPackRecordAdapter(Context context, List<GetGroupRedPackResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            // This reuses adapter_privatewalletrecord, so any change to that layout's ids affects
            // this list and the personal wallet record list together.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_privatewalletrecord,null);
            holder = new ViewHolder();
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        GetGroupRedPackResponseBean bean = mList.get(position);
        holder.tvName.setText(bean.getNickName());
        if(!CommonUtils.isEmpty(bean.getMoney())){
            // Hundredths to 元: "1000" becomes 1000/100F = 10.0, and the text "10.0" goes to
            // CommonUtils.getFromXiaoShu with 3. A non-numeric value makes Float.valueOf throw.
            float money = Float.valueOf(bean.getMoney());
            String moneyStr = CommonUtils.getFromXiaoShu(money/100F+"",3);
            holder.tvMoney.setText(moneyStr+"元");
        }
        if(!CommonUtils.isEmpty(bean.getCreateDate())){
            Date date = new Date(Long.valueOf(bean.getCreateDate()));
            holder.tvTime.setText(sdf.format(date));
        }
        // With no portrait URL the default head image replaces whatever a recycled row showed.
        if(!CommonUtils.isEmpty(bean.getPortraitUrl())){
            ImageLoaderUtil.display(CommonUtils.dealUrl(bean.getPortraitUrl()),holder.ivHead);
        }else {
            holder.ivHead.setImageResource(R.drawable.icon_quaner_head);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvMoney;
        private TextView tvName;
        private TextView tvTime;
        private RoundImageView ivHead;
    }
}
