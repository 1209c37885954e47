/*
 * Shows wallet transactions grouped by month. Each row shows a month label, the month's total
 * labelled as spending or income, and a nested list of that month's individual entries.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.ListUserWalletDetailBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.MyListView;

import java.util.List;

/**
 * 账户流水适配器
 *
 */

public class PrivateLiuShuiAdapter extends SetBaseAdapter<ListUserWalletDetailBean> {

    private String format = "yyyy年MM月";

    public PrivateLiuShuiAdapter(Context context, List<ListUserWalletDetailBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_privateliushui, null);
            holder = new ViewHolder();
            holder.tvAllMoney = convertView.findViewById(R.id.tv_allmoney);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.mlvDetail = convertView.findViewById(R.id.mlv_liushui);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListUserWalletDetailBean bean = mList.get(position);
        // A total containing a minus sign is labelled 支出 (spending), and any other total 收入
        // (income). The amount text is passed through getFromXiaoShu with 3 before display.
        if (!CommonUtils.isEmpty(bean.getAllmoney())) {
            if (bean.getAllmoney().contains("-")) {
                holder.tvAllMoney.setText("支出￥" + CommonUtils.getFromXiaoShu(bean.getAllmoney(), 3));
            } else {
                holder.tvAllMoney.setText("收入￥" + CommonUtils.getFromXiaoShu(bean.getAllmoney(), 3));
            }
        } else {
            holder.tvAllMoney.setText("");
        }
        if (!CommonUtils.isEmpty(bean.getDm())) {
            // Exactly six characters are read as a four-character year and a two-character month,
            // so "abcdef" becomes "abcd年ef月". Strings of any other length are shown unchanged.
            if (bean.getDm().length() == 6) {
                holder.tvTime.setText(bean.getDm().subSequence(0, 4) + "年" + bean.getDm().substring(4, 6) + "月");
            } else {
                holder.tvTime.setText(bean.getDm());
            }
        } else {
            holder.tvTime.setText("");
        }
        // A month's detail entries are shown in a nested list only when details is non-null;
        // otherwise the nested list is emptied.
        if (bean.getDetails() != null) {
            QuanerWalletLiuShuiDetailAdapter adapter = new QuanerWalletLiuShuiDetailAdapter(parent.getContext(), bean.getDetails());
            holder.mlvDetail.setAdapter(adapter);
        } else {
            holder.mlvDetail.setAdapter(null);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvAllMoney, tvTime;
        private MyListView mlvDetail;
    }
}
