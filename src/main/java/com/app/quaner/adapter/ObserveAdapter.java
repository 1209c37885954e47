/*
 * Fills each row of the visitor list from the MeetVisitUserResponseBean at that position, showing
 * the portrait with rounded corners and the nickname.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.net.response.MeetVisitUserResponseBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;

import java.util.List;

/**
 * The visitors of a group's map (ObserveActivity): avatar and nickname per row.
 */
public class ObserveAdapter extends SetBaseAdapter<MeetVisitUserResponseBean> {

    public ObserveAdapter(Context context, List<MeetVisitUserResponseBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; a new one is inflated with attachToRoot false,
            // because the list attaches the returned view itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inuser, parent, false);
        }
        MeetVisitUserResponseBean bean = mList.get(position);
        ImageView ivHead = convertView.findViewById(R.id.iv_head);
        if (!CommonUtils.isEmpty(bean.getPortraitUrl())) {
            // dealUrl turns the stored portrait value into the address Glide loads.
            GlideUtils.glideRound3(mContext, CommonUtils.dealUrl(bean.getPortraitUrl()), ivHead);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getUserNick());
        return convertView;
    }
}
