/*
 * Builds a fixed five-row ranking board in which each row pairs the entry at that position in
 * today's list with the entry at the same position in the all-time list. The lists and the rank
 * badge data arrive separately through setTodayData, setTotalData and setRanksData. The first two
 * trigger a redraw, while setRanksData only stores its data until the next redraw. Rows one to
 * three show medal images and rows four and five a number. A side with no entry shows a
 * placeholder, and a row with neither side is hidden but keeps its space.
 */
package com.app.quaner.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.quaner.R;
import com.app.quaner.net.response.GetTodayTraceResponseParams;
import com.app.quaner.net.response.GetTotalTraceResponseParams;
import com.app.quaner.net.response.GetTraceRankParam;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

public class TraceRanksAdapter extends SetBaseAdapter{

    /**
     * Today's ranking; it may be null or shorter than five, and missing positions show as
     * placeholders.
     */
    private List<GetTodayTraceResponseParams.InfoBean.ListBean> todayData;
    private List<GetTotalTraceResponseParams.InfoDTO.ListDTO> totalData;
    /**
     * First info entry of the rank response; its maps are keyed by user ID text and hold the day
     * values shown as badges.
     */
    private GetTraceRankParam.TraceRank traceData;

    /**
     * A null list is passed because getCount is fixed and rows read todayData and totalData
     * instead of mList; the activity also serves as the Glide context.
     */
    public TraceRanksAdapter(FragmentActivity context) {
        super(context, null);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_traceranks, null);
            holder = new ViewHolder();
            holder.label_icon = convertView.findViewById(R.id.label_icon);
            holder.label_num = convertView.findViewById(R.id.label_num);
            holder.today_view = convertView.findViewById(R.id.today_view);
            holder.today_head = convertView.findViewById(R.id.today_head);
            holder.today_name = convertView.findViewById(R.id.today_name);
            holder.today_km = convertView.findViewById(R.id.today_km);
            holder.today_glstr = convertView.findViewById(R.id.today_glstr);
            holder.today_val = convertView.findViewById(R.id.today_val);
            holder.total_view = convertView.findViewById(R.id.total_view);
            holder.total_head = convertView.findViewById(R.id.total_head);
            holder.total_name = convertView.findViewById(R.id.total_name);
            holder.total_km = convertView.findViewById(R.id.total_km);
            holder.total_glstr = convertView.findViewById(R.id.total_glstr);
            holder.total_val = convertView.findViewById(R.id.total_val);
            holder.bottom_line  =  convertView.findViewById(R.id.bottom_line);
            holder.total_rank_view  =  convertView.findViewById(R.id.total_rank_view);
            holder.total_rank_day = convertView.findViewById(R.id.total_rank_day);
            holder.first_rank_view  =  convertView.findViewById(R.id.first_rank_view);
            holder.first_rank_day = convertView.findViewById(R.id.first_rank_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only positions 0 to 4 occur because getCount returns 5; each case sets both views'
        // visibility since a recycled row may have had the other style.
        switch (position){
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

        // Yields null rather than throwing past the end of the list, e.g. position 3 when today's
        // list has only 2 entries.
        GetTodayTraceResponseParams.InfoBean.ListBean todayBean = getTodayBean(position);
        // Badge values start null on each bind, so rows without a today entry hide both badges.
        String firstDay = null;
        String totalDay = null;
        if(todayBean == null){
            // INVISIBLE rather than GONE keeps the cell's space; the transparent drawable clears
            // an avatar left by a recycled row.
            holder.today_view.setVisibility(View.INVISIBLE);
            holder.today_head.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            holder.today_name.setText("虚位以待");
            holder.today_km.setText("0");
            holder.today_glstr.setText("公里");
            holder.today_val.setText("0");
        }else{
            holder.today_view.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(CommonUtils.dealUrl(todayBean.getPortrait_url())).transform(new GlideUtils.GlideRoundTransform(mContext, 35)).into(holder.today_head);
            holder.today_name.setText(todayBean.getNick_name());
            // "##0.00" always prints two decimals and at least one integer digit, e.g. 0.5 becomes
            // "0.50".
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            float kmVal = todayBean.getMileage();
            // Above 10000 the value is shown in units of ten thousand: 25340 becomes "2.53" with
            // "万公里", while exactly 10000 stays "10000.00" with "公里".
            if(kmVal > 10000){
                holder.today_glstr.setText("万公里");
                holder.today_km.setText(decimalFormat.format(kmVal/10000f));
            }else {
                holder.today_glstr.setText("公里");
                holder.today_km.setText(decimalFormat.format(kmVal));
            }
            holder.today_val.setText(todayBean.getDiligent()+"");

            // Only today's entry drives the badges, and the lookup key is the user ID turned into
            // text, so the maps must be keyed by that same textual form.
            if(traceData != null) {
                if (traceData.getFirst() != null && traceData.getFirst().containsKey(todayBean.getUser_id()+"")) {
                    firstDay = traceData.getFirst().get(todayBean.getUser_id()+"");
                }
                if (traceData.getTotal() != null && traceData.getTotal().containsKey(todayBean.getUser_id()+"")) {
                    totalDay = traceData.getTotal().get(todayBean.getUser_id()+"");
                }
            }
        }

        if(firstDay != null){
            holder.first_rank_view.setVisibility(View.VISIBLE);
            holder.first_rank_day.setText(firstDay);
        }else{
            holder.first_rank_view.setVisibility(View.GONE);
        }
        if(totalDay != null){
            holder.total_rank_view.setVisibility(View.VISIBLE);
            holder.total_rank_day.setText(totalDay);
        }else{
            holder.total_rank_view.setVisibility(View.GONE);
        }


        // The total side is read independently at the same position, so one row can show different
        // users in its two columns.
        GetTotalTraceResponseParams.InfoDTO.ListDTO totalBean = getTotalBean(position);
        if(totalBean == null){
            holder.total_view.setVisibility(View.INVISIBLE);
            holder.total_head.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            holder.total_name.setText("虚位以待");
            holder.total_km.setText("0");
            holder.total_glstr.setText("公里");
            holder.total_val.setText("0");
        }else{
            // Same display rules as the today side: rounded avatar, and the ten-thousand threshold
            // for mileage.
            holder.total_view.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(CommonUtils.dealUrl(totalBean.getPortrait_url())).transform(new GlideUtils.GlideRoundTransform(mContext, 35)).into(holder.total_head);
            holder.total_name.setText(totalBean.getNick_name());
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            float kmVal = totalBean.getMileage();
            if(kmVal > 10000){
                holder.total_glstr.setText("万公里");
                holder.total_km.setText(decimalFormat.format(kmVal/10000f));
            }else {
                holder.total_glstr.setText("公里");
                holder.total_km.setText(decimalFormat.format(kmVal));
            }
            holder.total_val.setText(totalBean.getDiligent()+"");
        }

        // The whole row is made invisible only when neither list reaches this position; it still
        // counts as one of the five rows.
        if(todayBean == null && totalBean == null){
            convertView.setVisibility(View.INVISIBLE);
        }else{
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    /**
     * A null list and an out-of-range position both give null, which getView treats as an empty
     * slot.
     */
    private GetTodayTraceResponseParams.InfoBean.ListBean getTodayBean(int position) {
        if(todayData == null){
            return null;
        }else if(position >= todayData.size()){
            return null;
        }
        return todayData.get(position);
    }
    /**
     * Same bounds rule as getTodayBean, applied to the all-time list.
     */
    private GetTotalTraceResponseParams.InfoDTO.ListDTO getTotalBean(int position) {
        if(totalData == null){
            return null;
        }else if(position >= totalData.size()){
            return null;
        }
        return totalData.get(position);
    }
    public void setTodayData(List<GetTodayTraceResponseParams.InfoBean.ListBean> list) {
        todayData = list;
        notifyDataSetChanged();
    }
    public void setTotalData(List<GetTotalTraceResponseParams.InfoDTO.ListDTO> list) {
        totalData = list;
        notifyDataSetChanged();
    }
    /**
     * Only the first info entry is used, and an empty info list leaves earlier rank data in place;
     * with no notify call, badges change on the next redraw.
     */
    public void setRanksData(GetTraceRankParam bean) {
        if(bean.getInfo().size() > 0)
            traceData = bean.getInfo().get(0);
    }

    /**
     * Always five rows whatever the list sizes; the bean getters cover shorter lists.
     */
    @Override
    public int getCount() {
        return 5;
    }

    private class ViewHolder {
        public ImageView label_icon;
        public TextView label_num;
        public LinearLayout today_view;
        public ImageView today_head;
        private TextView today_name;
        public TextView today_km;
        public TextView today_glstr;
        public TextView today_val;
        public LinearLayout total_view;
        public ImageView total_head;
        private TextView total_name;
        public TextView total_km;
        public TextView total_glstr;
        public TextView total_val;
        public TextView total_rank_day;
        public View total_rank_view;
        public TextView first_rank_day;
        public View first_rank_view;
        public View bottom_line;
    }
}
