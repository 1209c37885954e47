/*
 * Binds a list of personal red-packet records to list rows, each showing a sender name, an amount
 * in 元, a creation time and a head image. The list calls getView for each position. A newly
 * inflated row stores its child views in a ViewHolder tag, so a recycled row is rebound without
 * looking them up again. Amounts arrive as strings in hundredths and are divided by 100 before
 * display. Times arrive as millisecond strings and are formatted by one SimpleDateFormat shared by
 * every row.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GetMyRedPackResponseBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;
import com.app.quaner.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrivateWalletRecordAdapter extends SetBaseAdapter<GetMyRedPackResponseBean> {

    /**
     * Created once per adapter and reused by every getView call instead of being built for each
     * row.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public PrivateWalletRecordAdapter(Context context, List<GetMyRedPackResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            // Runs only when the list has no recycled row to hand back; the holder then caches the
            // four child views once.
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
        GetMyRedPackResponseBean getMyRedPackResponseBean = mList.get(position);
        holder.tvName.setText(getMyRedPackResponseBean.getName());
        if(!CommonUtils.isEmpty(getMyRedPackResponseBean.getMoney())){
            // The money string must parse as a number, or Float.valueOf throws. It counts
            // hundredths: "1234" becomes 1234/100F = 12.34, and the text "12.34" is passed to
            // CommonUtils.getFromXiaoShu with 3 before "元" is appended.
            float money = Float.valueOf(getMyRedPackResponseBean.getMoney());
            String moneyStr = CommonUtils.getFromXiaoShu(money/100F+"",3);
            holder.tvMoney.setText(moneyStr+"元");
        }
        if(!CommonUtils.isEmpty(getMyRedPackResponseBean.getCreateDate())){
            // createDate is epoch milliseconds as text, parsed with Long.valueOf and formatted in
            // the device's default time zone.
            Date date = new Date(Long.valueOf(getMyRedPackResponseBean.getCreateDate()));
            holder.tvTime.setText(sdf.format(date));
        }
        if(!CommonUtils.isEmpty(getMyRedPackResponseBean.getLogoUrl())){
            // With no logo URL the bundled default head is set, which also replaces any picture
            // left on a recycled row.
            ImageLoaderUtil.display(CommonUtils.dealUrl(getMyRedPackResponseBean.getLogoUrl()),holder.ivHead);
        }else {
            holder.ivHead.setImageResource(R.drawable.icon_quaner_head);
        }
        return convertView;
    }

    /**
     * Stored as the row's tag so a recycled row reaches its views without searching its hierarchy.
     */
    private class ViewHolder {
        private TextView tvMoney;
        private TextView tvName;
        private TextView tvTime;
        private RoundImageView ivHead;
    }
}
