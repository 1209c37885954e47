/*
 * Lists users with their authorization state as avatar, nickname, a selection marker and a button.
 * Users whose assigned value matches AssignType.HADSHOUQUAN get a selected marker and a disabled
 * "已授权" button. Every other user gets an enabled "提示" button whose click hands that row's bean to
 * the UpdateListener set through setListener. Clicks do nothing while no listener is set.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.AssignStatusUserBean;
import com.app.quaner.bean.AssignType;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;

import java.util.List;

public class ShouQuanUserAdapter extends SetBaseAdapter<AssignStatusUserBean> {
    /**
     * Null until setListener is called; it is checked at click time, so it can be set after rows
     * are already shown.
     */
    private UpdateListener mListener;

    public ShouQuanUserAdapter(Context context, List<AssignStatusUserBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shouquanuser, null);
            holder = new ViewHolder();
            holder.ivSelect = convertView.findViewById(R.id.iv_select);
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.btnTiShi = convertView.findViewById(R.id.btn_tishi);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AssignStatusUserBean bean = mList.get(position);

        // Setting empty text explicitly clears a name left over from the row this view was
        // recycled from.
        if (!CommonUtils.isEmpty(bean.getNickName()))
            holder.tvName.setText(bean.getNickName());
        else
            holder.tvName.setText("");

        // A missing URL falls back to the default avatar drawable so a recycled image is always
        // replaced.
        if(!CommonUtils.isEmpty(bean.getPortraitUrl()))
            ImageLoaderUtil.display(CommonUtils.dealUrl(bean.getPortraitUrl()), holder.ivHead);
        else
            holder.ivHead.setImageResource(R.drawable.ease_default_avatar);

        // The constant is on the left of equals, so a null assigned value simply counts as not
        // authorized.
        if(AssignType.HADSHOUQUAN.getType().equals(bean.getAssigned())){
            holder.ivSelect.setSelected(true);
            holder.btnTiShi.setText("已授权");
            holder.btnTiShi.setEnabled(false);
        }else {
            holder.ivSelect.setSelected(false);
            holder.btnTiShi.setText("提示");
            holder.btnTiShi.setEnabled(true);
            // A new listener on every bind captures this row's bean; keeping the old one would
            // report the previous row's user.
            holder.btnTiShi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null)
                        mListener.tishi(bean);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivSelect;
        private ImageView ivHead;
        private TextView tvName;
        private Button btnTiShi;
    }

    /**
     * Callback for the prompt button, receiving the bean of the row that was clicked.
     */
    public interface UpdateListener {
        void tishi(AssignStatusUserBean bean);
    }

    public void setListener(UpdateListener mListener) {
        this.mListener = mListener;
    }
}
