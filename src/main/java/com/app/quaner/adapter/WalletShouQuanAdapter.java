/*
 * Lists ListUserAssignStatusResponseBean entries as rows of nickname, group name, percentage,
 * locked money and description text. The adapter acts on none of them itself. The btnShouQuan
 * button and the tvHuLve text each pass the row's bean to the UpdateListener supplied through
 * setListener, calling shouQuan or huLve respectively.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.ListUserAssignStatusResponseBean;
import com.app.quaner.utils.CommonUtils;

import java.util.List;

public class WalletShouQuanAdapter extends SetBaseAdapter<ListUserAssignStatusResponseBean> {

    /**
     * Optional; while it is null, taps on either control do nothing.
     */
    private UpdateListener mListener;

    public WalletShouQuanAdapter(Context context, List<ListUserAssignStatusResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_walletshouquan, null);
            holder = new ViewHolder();
            holder.tvFaQiName = convertView.findViewById(R.id.tv_faqiname);
            holder.tvQuanerName = convertView.findViewById(R.id.tv_quanername);
            holder.tvPercent = convertView.findViewById(R.id.tv_percent);
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            holder.tvReason = convertView.findViewById(R.id.tv_reason);
            holder.btnShouQuan = convertView.findViewById(R.id.btn_shouquan);
            holder.tvHuLve = convertView.findViewById(R.id.tv_hulve);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ListUserAssignStatusResponseBean bean = mList.get(position);

        // Each field is set only when non-empty; an empty one is cleared, so a recycled row keeps
        // none of the previous row's text.
        if (!CommonUtils.isEmpty(bean.getCurrentPer())) {
            // For example, a currentPer of "40" shows "40% 已授权".
            holder.tvPercent.setText(bean.getCurrentPer() + "% 已授权");
        } else {
            holder.tvPercent.setText("");
        }

        if (!CommonUtils.isEmpty(bean.getDescription())) {
            holder.tvReason.setText(bean.getDescription());
        } else {
            holder.tvReason.setText("");
        }

        if (!CommonUtils.isEmpty(bean.getLockMoney())) {
            holder.tvMoney.setText(bean.getLockMoney());
        } else {
            holder.tvMoney.setText("");
        }

        if (!CommonUtils.isEmpty(bean.getName())) {
            // For example, a group name of "Team" shows "(来自群：Team)".
            holder.tvQuanerName.setText("(来自群：" + bean.getName() + ")");
        } else {
            holder.tvQuanerName.setText("");
        }

        if (!CommonUtils.isEmpty(bean.getNickName())) {
            holder.tvFaQiName.setText(bean.getNickName());
        } else {
            holder.tvFaQiName.setText("");
        }
        // Listeners are created anew on each bind, so a recycled row reports the bean now at its
        // position. mListener is read at tap time, so a listener set after binding still receives
        // taps.
        holder.btnShouQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.shouQuan(bean);
                }
            }
        });
        holder.tvHuLve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.huLve(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Can be called before or after the list is shown, because the field is read only when a
     * control is tapped.
     */
    public void setListener(UpdateListener mListener) {
        this.mListener = mListener;
    }

    private class ViewHolder {
        private TextView tvFaQiName;
        private TextView tvQuanerName;
        private TextView tvPercent;
        private TextView tvMoney;
        private TextView tvReason;
        private Button btnShouQuan;
        private TextView tvHuLve;
    }

    /**
     * Callbacks for the two row actions; each receives the bean of the row that was tapped.
     */
    public interface UpdateListener {
        void shouQuan(ListUserAssignStatusResponseBean bean);
        void huLve(ListUserAssignStatusResponseBean bean);
    }
}
