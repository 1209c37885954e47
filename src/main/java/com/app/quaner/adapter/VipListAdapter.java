/*
 * Lists VIP plans as rows, each with a name, a price and a selection mark. Two values set from
 * outside decide the price text. When showGold is on, the row shows the gold cost in 圈宝; otherwise
 * showRebate chooses between the rebate and the normal price, shown after a ￥ sign. selectPosition
 * marks one row by setting its image to the selected state.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GetVipListResponseBean;
import com.app.quaner.utils.CommonUtils;

import java.util.List;

public class VipListAdapter extends SetBaseAdapter<GetVipListResponseBean> {

    /**
     * A value of -1 matches no row, so nothing is marked until setSelectPosition is called.
     */
    private int selectPosition = -1;
    private boolean showRebate;
    private boolean showGold;

    public VipListAdapter(Context mContext, List<GetVipListResponseBean> list) {
        super(mContext, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_viplist, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvPrice = convertView.findViewById(R.id.tv_price);
            holder.ivSelected = convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetVipListResponseBean bean = mList.get(position);
        if (!CommonUtils.isEmpty(bean.getName())) {
            holder.tvName.setText(bean.getName());
        }

        if (showGold) {
            if (!CommonUtils.isEmpty(bean.getCostGold())) {
                holder.tvPrice.setText(bean.getCostGold() + "圈宝");
            }
        } else {
            if (!CommonUtils.isEmpty(bean.getPrice())) {
                // For example, a price of "30" shows "￥30" when showRebate is off; when it is on,
                // the rebate string is shown instead.
                holder.tvPrice.setText("￥" + (showRebate ? bean.getRebate() : bean.getPrice()));
            }
        }


        // Both branches set the state, so a recycled row never keeps the mark of the row it showed
        // before.
        if (selectPosition == position) {
            holder.ivSelected.setSelected(true);
        } else {
            holder.ivSelected.setSelected(false);
        }
        return convertView;
    }

    public void setShowRebate(boolean showRebate) {
        this.showRebate = showRebate;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh the list, so the gold mode only shows at the next rebind.
     */
    public void setShowGold(boolean showGold) {
        this.showGold = showGold;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvPrice;
        private ImageView ivSelected;
    }
}
