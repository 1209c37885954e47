/*
 * Binds one row per person bean, showing the nickname, the total money string and the portrait
 * image. Unlike the other adapters, it sets every field on each bind, so a recycled view never
 * shows stale text.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.QuanerWalletShoudInPersonBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;

import java.util.List;

public class GroupShoudInAdapter extends SetBaseAdapter<QuanerWalletShoudInPersonBean> {
    public GroupShoudInAdapter(Context context, List<QuanerWalletShoudInPersonBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout_* attributes on the layout root are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goupshoudin, null);
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuanerWalletShoudInPersonBean quanerWalletShoudInPersonBean=mList.get(position);
        // TextView.setText shows a null value as empty text.
        holder.tvName.setText(quanerWalletShoudInPersonBean.getNickName());
        holder.tvMoney.setText(quanerWalletShoudInPersonBean.getAllMoney());
        // The portrait URL goes through dealUrl before ImageLoaderUtil loads it into the recycled
        // head view.
        ImageLoaderUtil.display(CommonUtils.dealUrl(quanerWalletShoudInPersonBean.getPortraitUrl()),holder.ivHead);
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvMoney;
    }
}
