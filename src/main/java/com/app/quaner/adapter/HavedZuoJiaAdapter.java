/*
 * Shows the user's items as a grid of cells sized to a third of the screen width, with at most one
 * cell marked as selected. The constructor picks the first item whose getUmr() is "1" as the
 * initial selection, and setSelectPosition moves the selection and redraws the list. getView shows
 * the rlZuoJia overlay only on the selected position. A new row view is inflated on every call, so
 * nothing from one position carries over to another.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.HavedZuoJiaActivity;
import com.app.quaner.net.response.GetUserZuoResponsesBean;
import com.app.quaner.utils.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HavedZuoJiaAdapter extends SetBaseAdapter<GetUserZuoResponsesBean> {
    private static final int REFRESH_GIF = 0x123;
    /**
     * Stays -1 when no item has getUmr() equal to "1", so no overlay shows. Writing this public
     * field directly does not redraw the list; setSelectPosition does.
     */
    public int selectPostion = -1;
    private int indexWidth;

    public HavedZuoJiaAdapter(Context context, List<GetUserZuoResponsesBean> zuojiaList) {
        super(context, zuojiaList);
        // The loop breaks on the first match, so if several items are marked "1", the earliest one
        // wins.
        for (int i = 0; i < zuojiaList.size(); i++) {
            if ("1".equals(zuojiaList.get(i).getUmr())) {
                selectPostion = i;
                break;
            }
        }
        // Example: a 1080px screen with a density of 3 gives (1080 - 30) / 3 = 350px per cell. The
        // cast requires the context to be a HavedZuoJiaActivity, or it throws ClassCastException.
        indexWidth = (CommonUtils.getScreenWidth((HavedZuoJiaActivity) context) - CommonUtils.dip2px(context, 10)) / 3;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_havedzuojia, null);
        ViewHolder myHolder = new ViewHolder();
        myHolder.ivZuoJia = view.findViewById(R.id.iv_zuojia);
        myHolder.tvName = view.findViewById(R.id.tv_name);
        myHolder.tvPrice = view.findViewById(R.id.tv_price);
        myHolder.rlZuoJia = view.findViewById(R.id.rl_myzuojia);
        myHolder.rlContent = view.findViewById(R.id.rl_content);
        final GetUserZuoResponsesBean bean = mList.get(position);
        // Each cell is indexWidth wide and 32dp taller than it is wide, e.g. 350 × 446px at a
        // density of 3.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(indexWidth,indexWidth+CommonUtils.dip2px(mContext,32));
        myHolder.rlContent.setLayoutParams(params);
        // Empty fields keep the layout's defaults, because every row view is freshly inflated.
        if(!CommonUtils.isEmpty(bean.getPic())){
            Glide.with(mContext).load(CommonUtils.dealUrl(bean.getPic())).into(myHolder.ivZuoJia);
        }
        if(!CommonUtils.isEmpty(bean.getName())){
            myHolder.tvName.setText(bean.getName());
        }
        if(!CommonUtils.isEmpty(bean.getPrice())){
            // The price is prefixed with the full-width yen sign.
            myHolder.tvPrice.setText("￥"+bean.getPrice());
        }
        if(position==selectPostion){
            myHolder.rlZuoJia.setVisibility(View.VISIBLE);
        }else {
            myHolder.rlZuoJia.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Redraws every row so the old cell hides its overlay and the new cell shows one.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPostion = selectPosition;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private GifImageView ivZuoJia;
        private TextView tvName,tvPrice;
        private RelativeLayout rlZuoJia,rlContent;
    }
}
