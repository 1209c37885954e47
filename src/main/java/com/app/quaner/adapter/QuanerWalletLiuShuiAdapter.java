/*
 * Shows a group wallet's ledger grouped by month. Each outer row carries a month label and a
 * signed total, and nests a MyListView whose rows are drawn by QuanerWalletLiuShuiDetailAdapter.
 * getView reuses rows through a ViewHolder tag. On every bind it builds a fresh detail adapter
 * from the bean's details list, so the inner list always reflects the current month's entries.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.ListGroupWalletDetailsResponseBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.MyListView;

import java.util.List;

public class QuanerWalletLiuShuiAdapter extends SetBaseAdapter<ListGroupWalletDetailsResponseBean> {

    private String format = "yyyy年MM月";
    public QuanerWalletLiuShuiAdapter(Context context, List<ListGroupWalletDetailsResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quanerwallet_liushui,null);
            holder = new ViewHolder();
            holder.tvAllMoney = convertView.findViewById(R.id.tv_allmoney);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.mlvDetail = convertView.findViewById(R.id.mlv_liushui);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ListGroupWalletDetailsResponseBean bean = mList.get(position);
        if(!CommonUtils.isEmpty(bean.getAllmoney())){
            // The sign is read from the text: any "-" picks the 支出 label, and otherwise the total
            // shows as 收入. The original string, minus sign included, is passed to
            // CommonUtils.getFromXiaoShu with 3.
            if(bean.getAllmoney().contains("-")){
                holder.tvAllMoney.setText("支出￥"+ CommonUtils.getFromXiaoShu(bean.getAllmoney(),3));
            }else {
                holder.tvAllMoney.setText("收入￥"+CommonUtils.getFromXiaoShu(bean.getAllmoney(),3));
            }
        }
        if(!CommonUtils.isEmpty(bean.getDm())){
            // A six-character dm is split as four plus two characters, so "123405" becomes
            // "1234年05月". Any other length is shown unchanged.
            if(bean.getDm().length() == 6){
                holder.tvTime.setText(bean.getDm().subSequence(0,4)+"年"+bean.getDm().substring(4,6)+"月");
            }else{
                holder.tvTime.setText(bean.getDm());
            }
        }
        if(bean.getDetails() != null) {
            // A new detail adapter is created and set on the nested list for each bind; when
            // details is null the nested list keeps whatever adapter it had before.
            QuanerWalletLiuShuiDetailAdapter quanerWalletLiuShuiDetailAdapter = new QuanerWalletLiuShuiDetailAdapter(parent.getContext(), bean.getDetails());
            holder.mlvDetail.setAdapter(quanerWalletLiuShuiDetailAdapter);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvAllMoney;
        private TextView tvTime;
        private MyListView mlvDetail;
    }
}
