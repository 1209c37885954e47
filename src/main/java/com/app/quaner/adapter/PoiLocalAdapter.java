/*
 * Lists locally stored places, where each PoiBean wraps the POI data whose name and address are
 * shown. Every row has an edit area and a delete area. Their taps are forwarded with that row's
 * PoiBean to the PoiLocalListener set through setListenr, and ignored while none is set.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.im.dao.PoiBean;

import java.util.List;

public class PoiLocalAdapter extends SetBaseAdapter<PoiBean> {

    private PoiLocalListener mListener;

    public PoiLocalAdapter(Context context, List<PoiBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_poilocal, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvDetail = convertView.findViewById(R.id.tv_detail);
            holder.rlEdit = convertView.findViewById(R.id.rl_edit);
            holder.rlDelete = convertView.findViewById(R.id.rl_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PoiBean poiBean = mList.get(position);
        // getData() must return non-null for each item, since its name and address fields are read
        // directly.
        holder.tvName.setText(poiBean.getData().name);
        holder.tvDetail.setText(poiBean.getData().address);
        // Edit visibility and name colour are reset on every bind, so a recycled row looks the
        // same whatever it showed before.
        holder.rlEdit.setVisibility(View.VISIBLE);
        holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_text_main));
        // Both click listeners capture this bind's poiBean and are replaced on each bind, so a
        // reused row never reports a stale item.
        holder.rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.update(poiBean);
                }
            }
        });
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delete(poiBean);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName, tvDetail;
        private RelativeLayout rlEdit, rlDelete;
    }

    public void setListenr(PoiLocalListener listenr) {
        this.mListener = listenr;
    }

    /**
     * update and delete each receive the PoiBean of the row that was tapped.
     */
    public interface PoiLocalListener {
        void update(PoiBean poiBean);

        void delete(PoiBean poiBean);
    }
}
