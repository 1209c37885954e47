/*
 * Builds the cells of an image-picking grid. Every position but the last shows the picture stored
 * at the next index, and the last position shows an add icon.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.quaner.R;
import com.app.quaner.activity.NewCircleActivity;
import com.app.quaner.utils.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class NewCirclePicAdapter extends SetBaseAdapter<String> {

    public NewCirclePicAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_newcircle_pic, null);
        ImageView ivPic = view.findViewById(R.id.iv_pic);
        if (position != mList.size() - 1) {
            // Images are offset by one: position p shows mList.get(p + 1), so index 0 is never
            // drawn. With three items, positions 0 and 1 show items 1 and 2, and position 2 shows
            // the add icon.
            String url = mList.get(position + 1);
            if (!CommonUtils.isEmpty(url)) {
                Glide.with(mContext).load(CommonUtils.dealUrl(url)).into(ivPic);
            }
        } else {
            ivPic.setBackgroundResource(R.drawable.icon_addperson);
        }
        //动态设置宽高
        int gridWidth = CommonUtils.getScreenWidth((NewCircleActivity) mContext) - CommonUtils.dip2px(mContext, 54.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(gridWidth / 5, gridWidth / 5);
        ivPic.setLayoutParams(layoutParams);
        return view;
    }
}
