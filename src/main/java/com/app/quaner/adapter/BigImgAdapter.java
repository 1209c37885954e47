/*
 * Grid adapter whose position 0 is a fixed "add" cell, followed by one cell per image path in
 * list, so each image's list index is its position minus one. Every cell is a square one fifth of
 * the screen wide. When the public isEdit flag is true, each image cell shows a selected or
 * unselected mark, depending on whether the public selectImgPosition list holds that cell's list
 * index as a string.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.utils.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BigImgAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> list;
    private final int imgWidth;
    public ArrayList<String> selectImgPosition = new ArrayList<>();
    public boolean isEdit = false;

    public BigImgAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.list = list;
        // The cast requires the context to be a BaseActivity. Any other context throws
        // ClassCastException here.
        imgWidth = CommonUtils.getScreenWidth((BaseActivity) mContext) / 5;
    }

    @Override
    public int getCount() {
        // The extra count is the leading "add" cell, so an empty list still shows one cell.
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Maps a grid position to a list index, so position 3 returns list.get(2). Position 0 has
        // no item, and asking for it makes ArrayList.get throw.
        return list.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_big_img, null);
            // Setting equal width and height on a new row is what keeps each cell square.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgWidth));
            holder = new ViewHolder();
            holder.ivPic = convertView.findViewById(R.id.iv_pic);
            holder.select = convertView.findViewById(R.id.select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            Glide.with(mContext).load(R.drawable.addgif).into(holder.ivPic);
            // The transparent drawable clears any mark a reused cell was showing before.
            holder.select.setImageDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
        } else {
            Glide.with(mContext).load(list.get(position-1)).into(holder.ivPic);
            if(!isEdit){
                holder.select.setImageDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
            }else {
                // The lookup compares strings: position 3 becomes "2", and the cell is marked only
                // if selectImgPosition contains exactly "2".
                if (selectImgPosition.indexOf((position-1)+"") >= 0){
                    holder.select.setImageResource(R.drawable.big_img_p);
                }else{
                    holder.select.setImageResource(R.drawable.big_img_n);
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivPic;
        public ImageView select;
    }
}
