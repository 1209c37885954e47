/*
 * Lists users who have not yet arrived, each row showing an avatar, the nickname with the user ID
 * as fallback, and a detail line joining distance and time with a slash. Each row binds directly
 * from the UnArriveBean at its position in the inherited list.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.bean.UnArriveBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.ImageLoaderUtil;

import java.util.List;

public class UnInAdapter extends SetBaseAdapter<UnArriveBean> {

    public UnInAdapter(Context context, List<UnArriveBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inuser, null);
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvDetail = convertView.findViewById(R.id.tv_detail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UnArriveBean bean = mList.get(position);

        // The avatar URL always goes through CommonUtils.dealUrl and ImageLoaderUtil, with no
        // empty-URL check in this adapter.
        ImageLoaderUtil.display(CommonUtils.dealUrl(bean.getHeadUrl()), holder.ivHead);

        // A blank nickname falls back to the user ID so the name line is never left empty by this
        // rule.
        if(CommonUtils.isEmpty(bean.getNickName()))
            holder.tvName.setText(bean.getUserId());
        else
            holder.tvName.setText(bean.getNickName());


        // Plain string concatenation, e.g. distance "3km" and time "10min" give "3km/10min".
        holder.tvDetail.setText(bean.getDistance()+"/"+bean.getTime());

        return convertView;
    }

    private class ViewHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvDetail;
    }
}
