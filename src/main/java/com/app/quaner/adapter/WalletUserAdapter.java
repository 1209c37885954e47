/*
 * Binds group members to wallet rows, each with a select toggle, an avatar, a nickname and an
 * editable amount, and writes every toggle and edit back into the row's bean before notifying the
 * optional UpdateListener. Views are recycled through a ViewHolder, which also keeps the text
 * watcher last attached to that row view. Because the watcher is removed before the amount is
 * refilled and a new one is added only afterwards, refilling a recycled row neither overwrites
 * another member's amount nor fires changeMoney.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;

import java.util.List;

public class WalletUserAdapter extends SetBaseAdapter<GetGroupUsersResponseBean> {

    private UpdateListener mListener;

    public WalletUserAdapter(Context context, List<GetGroupUsersResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_walletuser, null);
            holder = new ViewHolder();
            holder.edtMoney = convertView.findViewById(R.id.edt_money);
            holder.ivSelect = convertView.findViewById(R.id.iv_select);
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bean is final so the click listener and watcher created below act on this row's
        // member even after the view is reused for another position.
        final GetGroupUsersResponseBean bean = mList.get(position);
        holder.ivSelect.setSelected(bean.isSelected());

        if (!CommonUtils.isEmpty(bean.getPortraitUrl())) {
            GlideUtils.glideRound3(mContext, CommonUtils.dealUrl(bean.getPortraitUrl()), holder.ivHead);
        } else {
            GlideUtils.glideRound3(mContext, R.drawable.icon_quaner_head, holder.ivHead);
        }

        if (!CommonUtils.isEmpty(bean.getUserNick())) holder.tvName.setText(bean.getUserNick());
        else holder.tvName.setText("");
        // Detach the watcher of the row this view showed before, so the text below is not written into that bean
        if (holder.moneyWatcher != null) holder.edtMoney.removeTextChangedListener(holder.moneyWatcher);
        // No watcher is attached at this point, so filling the field from the bean does not call
        // setMoney or changeMoney.
        holder.edtMoney.setText(bean.getMoney());

        final ImageView ivSelect = holder.ivSelect;
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivSelect.isSelected()) {
                    ivSelect.setSelected(false);
                    bean.setSelected(false);
                } else {
                    ivSelect.setSelected(true);
                    bean.setSelected(true);
                }
                if (mListener != null) mListener.selected(bean);
            }
        });
        // Stored in the holder so the next bind of this view can detach it before its own setText.
        holder.moneyWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke, so the bean holds the raw text, including partial input
                // such as "12." or an empty string, and the listener is called once per edit.
                bean.setMoney(s.toString());
                if (mListener != null) mListener.changeMoney(bean);
            }
        };
        // Attached only after setText, so the first call comes from the user's typing.
        holder.edtMoney.addTextChangedListener(holder.moneyWatcher);
        return convertView;
    }

    private class ViewHolder {
        private EditText edtMoney;
        private ImageView ivSelect;
        private ImageView ivHead;
        private TextView tvName;
        private TextWatcher moneyWatcher;
    }


    public void setListener(UpdateListener listener) {
        this.mListener = listener;
    }

    /**
     * Callers get the same bean instance the adapter changed, already updated.
     */
    public interface UpdateListener {
        void selected(GetGroupUsersResponseBean bean);

        void changeMoney(GetGroupUsersResponseBean bean);
    }
}
