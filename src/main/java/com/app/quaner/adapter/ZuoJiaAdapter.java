/*
 * Builds each row of the category list from an InfoBean, showing its picture, its name, and one
 * price line that joins the yuan price and the gold amount.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GetZuoByCategoryResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The zuojia of the shop's chosen category: picture, name, and the price in yuan and in gold.
 */
public class ZuoJiaAdapter extends SetBaseAdapter<GetZuoByCategoryResponseParams.InfoBean> {

    public ZuoJiaAdapter(Context context, List<GetZuoByCategoryResponseParams.InfoBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is handed back, with attachToRoot false, because
            // the list attaches the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_zuojia, parent, false);
        }
        // The price line is built as ￥, price, " / ", gold, then 圈宝; a price of 12 with gold 120
        // reads "￥12 / 120圈宝".
        GetZuoByCategoryResponseParams.InfoBean bean = mList.get(position);
        // The picture is loaded on every call, so a recycled row shows this bean's picture.
        Glide.with(mContext).load(CommonUtils.dealUrl(bean.getPic())).into((ImageView) convertView.findViewById(R.id.iv_zuojia));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + bean.getPrice() + " / " + bean.getGold() + "圈宝");
        return convertView;
    }
}
