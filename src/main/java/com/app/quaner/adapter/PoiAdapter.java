/*
 * Lists map search results, one row per PoiInfo showing its name and address. Tapping a row's edit
 * area passes that PoiInfo to the listener registered through setListener, and the tap is ignored
 * while no listener is set.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.R;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiAdapter extends SetBaseAdapter<PoiInfo> {

    private UpdateListener listener;

    public PoiAdapter(Context context, List<PoiInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_poi, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvDetail = convertView.findViewById(R.id.tv_detail);
            holder.rlEdit = convertView.findViewById(R.id.rl_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click listener is replaced on every bind, so a recycled row always reports the item
        // it currently shows rather than an earlier one.
        final PoiInfo addrinfo = mList.get(position);
        holder.tvName.setText(addrinfo.name);
        holder.tvDetail.setText(addrinfo.address);
        holder.rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.save(addrinfo);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName, tvDetail;
        private RelativeLayout rlEdit;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * A single callback, fired with the PoiInfo of the row whose edit area was tapped.
     */
    public interface UpdateListener {
        void save(PoiInfo addrinfo);
    }
}
