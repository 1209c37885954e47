/*
 * Binds red-packet detail records to rows with a portrait, a nickname, an update time and an
 * amount. getView reuses rows through a ViewHolder tag. It writes every field on each bind,
 * clearing the time and money text when the bean lacks them, so a recycled row shows nothing from
 * its previous item. Amounts are in hundredths and are divided by 100, then passed through
 * CommonUtils.getFromXiaoShu without a currency suffix.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.RedPackDetailBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;
import com.app.quaner.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuanerWalletRecordAdapter extends SetBaseAdapter<RedPackDetailBean> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public QuanerWalletRecordAdapter(Context context, List<RedPackDetailBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quanerwalletrecord,null);
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        RedPackDetailBean redPackDetailBean = mList.get(position);
        if(!CommonUtils.isEmpty(redPackDetailBean.getPortraitUrl())){
            // A non-empty portrait URL goes through CommonUtils.dealUrl and ImageLoaderUtil;
            // otherwise the bundled default head is set.
            ImageLoaderUtil.display(CommonUtils.dealUrl(redPackDetailBean.getPortraitUrl()),holder.ivHead);
        }else {
            holder.ivHead.setImageResource(R.drawable.icon_quaner_head);
        }
        holder.tvName.setText(redPackDetailBean.getNickName());
        if(!CommonUtils.isEmpty(redPackDetailBean.getLastUpdateDate())){
            // lastUpdateDate is parsed as epoch milliseconds and shown to the minute in the
            // default time zone.
            Date date = new Date(Long.valueOf(redPackDetailBean.getLastUpdateDate()));
            holder.tvTime.setText(sdf.format(date));
        }else {
            holder.tvTime.setText("");
        }
        if(!CommonUtils.isEmpty(redPackDetailBean.getMoney())){
            // "250" becomes 250/100F = 2.5, and "2.5" is handed to CommonUtils.getFromXiaoShu with
            // 3. The money string must be numeric, or Float.valueOf throws.
            float money = Float.valueOf(redPackDetailBean.getMoney());
            String moneyStr = CommonUtils.getFromXiaoShu(money/100F+"",3);
            holder.tvMoney.setText(moneyStr);
        }else {
            holder.tvMoney.setText("");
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
