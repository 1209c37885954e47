/*
 * Shows VIP plans as grid cells, each with a name, a total price and a monthly price, and
 * highlights one selected cell. Three values set from outside shape every bind. showRebate
 * switches both prices from the normal price to the rebate value, and showGold switches the total
 * price to the gold cost. selectPosition picks the cell that is drawn with the selected
 * background.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GetVipListResponseBean;
import com.app.quaner.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class VipGridAdapter extends SetBaseAdapter<GetVipListResponseBean> {

    /**
     * A value of -1 matches no position, so no cell is highlighted until setSelectPosition is
     * called.
     */
    private int selectPosition = -1;
    private boolean showRebate;
    private boolean showGold;

    public VipGridAdapter(Context mContext, List<GetVipListResponseBean> list) {
        super(mContext, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vipgrid, null);
            holder = new ViewHolder();
            holder.select_bg = convertView.findViewById(R.id.select_bg);
            holder.name = convertView.findViewById(R.id.name);
            holder.price = convertView.findViewById(R.id.price);
            holder.price_ = convertView.findViewById(R.id.price_);
            holder.desc = convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DecimalFormat df=new DecimalFormat("##0.0");
        GetVipListResponseBean bean = mList.get(position);
        if (!CommonUtils.isEmpty(bean.getName())) {
            // Only a plan named exactly "3个月" is treated as the three-month card and divided by 3;
            // every other named plan gets the yearly label and is divided by 12.
            if(bean.getName().equals("3个月")){
                holder.name.setText("季卡");
                holder.desc.setText("三个月");
                // The chosen price string must parse as a float. For example, a price of "90"
                // gives 90 / 3 = 30.0, shown as "30.0元/月"; a yearly "100" gives 8.333…, which the
                // "##0.0" pattern formats as "8.3".
                holder.price_.setText(df.format((Float.parseFloat(showRebate ? bean.getRebate() : bean.getPrice())/3)) + "元/月");
            }else{
                holder.name.setText("年卡");
                holder.desc.setText("最省钱");
                holder.price_.setText(df.format((Float.parseFloat(showRebate ? bean.getRebate() : bean.getPrice())/12)) + "元/月");
            }
        }

        // In gold mode the total shows the cost in 圈宝; otherwise it shows the normal or rebate
        // price. The monthly figure above always comes from the price or the rebate.
        if (showGold) {
            if (!CommonUtils.isEmpty(bean.getCostGold())) {
                holder.price.setText(bean.getCostGold() + "圈宝");
            }
        } else {
            if (!CommonUtils.isEmpty(bean.getPrice())) {
                holder.price.setText(showRebate ? bean.getRebate() : bean.getPrice());
            }
        }


        if (selectPosition == position) {
            holder.select_bg.setBackground(mContext.getResources().getDrawable(R.drawable.select));
        } else {
            holder.select_bg.setBackground(mContext.getResources().getDrawable(R.drawable.border_vip_listgray));
        }
        return convertView;
    }

    public void setShowRebate(boolean showRebate) {
        this.showRebate = showRebate;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other two setters, this does not call notifyDataSetChanged, so the new mode only
     * appears at the next rebind.
     */
    public void setShowGold(boolean showGold) {
        this.showGold = showGold;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private View select_bg;
        private TextView name;
        private TextView price;
        private TextView price_;
        private TextView desc;
    }
}
