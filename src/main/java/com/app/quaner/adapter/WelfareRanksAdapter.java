/*
 * Renders a fixed five-place leaderboard in which each row pairs a today ranking with an all-time
 * ranking at the same place. Rows draw from a shared ranks object set through setData.
 * setTodayData and setTotalData replace its lists afterwards, so setData must come first. An empty
 * half shows a placeholder, and a row with neither entry is hidden while still taking up its
 * space.
 */
package com.app.quaner.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.WelfareRanksActivity;
import com.app.quaner.net.response.ListWelfareRanksResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.bumptech.glide.Glide;

import java.util.List;

public class WelfareRanksAdapter extends SetBaseAdapter<ListWelfareRanksResponseParams.RanksBean> {

    private GeoCoder mGeoCoder = null;
    private ListWelfareRanksResponseParams.ListWelfareRanksBean data;
    private WelfareRanksActivity activity;
    private LoginOrRegisterResponseInfoBean loginBean;

    /**
     * The list passed to the superclass is null. getCount below fixes the number of rows, and all
     * content comes from data instead.
     */
    public WelfareRanksAdapter(WelfareRanksActivity activity) {
        super(activity, null);
        this.activity = activity;
        mGeoCoder = GeoCoder.newInstance();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_welfareranks, null);
            holder = new ViewHolder();
            holder.label_icon = convertView.findViewById(R.id.label_icon);
            holder.label_num = convertView.findViewById(R.id.label_num);

            holder.totay_view = convertView.findViewById(R.id.totay_view);
            holder.totay_head = convertView.findViewById(R.id.totay_head);
            holder.totay_name = convertView.findViewById(R.id.totay_name);
            holder.totay_price = convertView.findViewById(R.id.totay_price);

            holder.total_view = convertView.findViewById(R.id.total_view);
            holder.total_head = convertView.findViewById(R.id.total_head);
            holder.total_name = convertView.findViewById(R.id.total_name);
            holder.total_price = convertView.findViewById(R.id.total_price);

            holder.bottom_line = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first three places show a medal icon, the rest a number
        switch (position) {
            case 0:
                holder.label_icon.setVisibility(View.VISIBLE);
                holder.label_num.setVisibility(View.GONE);
                holder.label_icon.setImageResource(R.drawable.noone);
                break;
            case 1:
                holder.label_icon.setVisibility(View.VISIBLE);
                holder.label_num.setVisibility(View.GONE);
                holder.label_icon.setImageResource(R.drawable.notow);
                break;
            case 2:
                holder.label_icon.setVisibility(View.VISIBLE);
                holder.label_num.setVisibility(View.GONE);
                holder.label_icon.setImageResource(R.drawable.notree);
                break;
            case 3:
                holder.label_icon.setVisibility(View.GONE);
                holder.label_num.setVisibility(View.VISIBLE);
                holder.label_num.setText("4");
                break;
            case 4:
                holder.label_icon.setVisibility(View.GONE);
                holder.label_num.setVisibility(View.VISIBLE);
                holder.label_num.setText("5");
                break;
        }

        ListWelfareRanksResponseParams.RanksBean todayBean = getTodayBean(position);
        Log.e("getview", "todayBean|" + position + "|" + todayBean);
        // If the today list has fewer entries than this place, the half is made invisible and
        // cleared. For example, with 2 entries, places 3 to 5 show the placeholder.
        if (todayBean == null) {
            holder.totay_view.setVisibility(View.INVISIBLE);
            // A transparent drawable replaces any avatar left over from the recycled view.
            holder.totay_head.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            holder.totay_name.setText("虚位以待");
            holder.totay_price.setText("");
        } else {
            holder.totay_view.setVisibility(View.VISIBLE);
            // Glide's transform turns the avatar into a rounded image, using the radius argument
            // 35.
            Glide.with(activity).load(CommonUtils.dealUrl(todayBean.getPortrait_url())).transform(new GlideUtils.GlideRoundTransform(mContext, 35)).into(holder.totay_head);
            holder.totay_name.setText(todayBean.getNick_name());
            holder.totay_price.setText(todayBean.getMoney());
        }

        ListWelfareRanksResponseParams.RanksBean totalBean = getTotalBean(position);
        Log.e("getview", "totalBean|" + position + "|" + totalBean);
        if (totalBean == null) {
            holder.total_view.setVisibility(View.INVISIBLE);
            holder.total_head.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            holder.total_name.setText("虚位以待");
            holder.total_price.setText("");
        } else {
            holder.total_view.setVisibility(View.VISIBLE);
            Glide.with(activity).load(CommonUtils.dealUrl(totalBean.getPortrait_url())).transform(new GlideUtils.GlideRoundTransform(mContext, 35)).into(holder.total_head);
            holder.total_name.setText(totalBean.getNick_name());
            holder.total_price.setText(totalBean.getMoney());
        }

        // With today holding 2 entries and total holding 4, place 3 stays visible with only its
        // today half empty, while place 5 has neither and is hidden. INVISIBLE keeps the row's
        // height, so the board always occupies five slots.
        if (todayBean == null && totalBean == null) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setData(ListWelfareRanksResponseParams.ListWelfareRanksBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The board always has five places, however many entries either list holds.
        return 5;
    }

    private class ViewHolder {
        public ImageView label_icon;
        public TextView label_num;

        public LinearLayout totay_view;
        public ImageView totay_head;
        private TextView totay_name;
        public TextView totay_price;

        public LinearLayout total_view;
        public ImageView total_head;
        private TextView total_name;
        public TextView total_price;

        public View bottom_line;
    }

    public void setTodayData(List<ListWelfareRanksResponseParams.RanksBean> today) {
        // Writes into the object given to setData, so that call must come first. The view is
        // refreshed only when the list is next redrawn.
        data.setToday(today);
    }

    public void setTotalData(List<ListWelfareRanksResponseParams.RanksBean> total) {
        data.setTotal(total);
    }

    /**
     * Returns null when no data has been set or when the place lies beyond the all-time list.
     * getView treats null as an empty half.
     */
    private ListWelfareRanksResponseParams.RanksBean getTotalBean(int position) {
        if (data == null) return null;
        List<ListWelfareRanksResponseParams.RanksBean> total = data.getTotal();
        if (position >= total.size()) {
            Log.e("asd", "getTotalBean| null");
            return null;
        }
        Log.e("asd", "getTotal|" + total.get(position));
        return total.get(position);
    }

    /**
     * Works like getTotalBean, but reads the today list, so the two halves of a row are filled
     * independently.
     */
    private ListWelfareRanksResponseParams.RanksBean getTodayBean(int position) {
        if (data == null) return null;
        List<ListWelfareRanksResponseParams.RanksBean> today = data.getToday();
        if (position >= today.size()) {
            Log.e("asd", "getTotayBean| null");
            return null;
        }
        Log.e("asd", "getTotayBean|" + today.get(position));
        return today.get(position);
    }

}
