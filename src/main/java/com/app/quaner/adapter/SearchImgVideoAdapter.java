/*
 * Backs a three-column grid of media found in chat messages: images, video thumbnails with a play
 * marker, and custom GIF files. Unlike the other adapters it extends BaseAdapter directly. It
 * keeps its own message list and uses each position as the item id. getView sizes every cell from
 * the screen width computed once in the constructor. It then picks the image URL by message type
 * and loads it into the cell with Glide.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

import java.util.ArrayList;
import java.util.List;

public class SearchImgVideoAdapter extends BaseAdapter {

    private final List<EMMessage> list;
    private final Context mContext;
    /**
     * Side length of a square cell in pixels; integer division by 3, so a 1080-pixel-wide screen
     * gives 360 per cell.
     */
    private final int imgWidth;

    public ArrayList<String> selectImgPosition = new ArrayList<String>();
    public boolean isEdit = false;


    public SearchImgVideoAdapter(Context context, List<EMMessage> list) {
        mContext = context;
        this.list = list;
        // The context is cast to BaseActivity, so constructing this adapter from any other kind of
        // Context throws ClassCastException.
        imgWidth = CommonUtils.getScreenWidth((BaseActivity) context) / 3;

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so no layout params from the XML root apply; the ones set
            // next give the cell its size.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_searchimgvideo, null);
            // square cells, a third of the screen width each
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(imgWidth, imgWidth);
            convertView.setLayoutParams(param);
            holder = new ViewHolder();
            holder.ivPic = convertView.findViewById(R.id.iv_pic);
            holder.video = convertView.findViewById(R.id.video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EMMessage emMessage = list.get(position);
        String imgUrl = "";
        // The video marker is hidden first on every bind and shown only for VIDEO messages, so a
        // recycled cell never keeps a marker from an earlier video.
        holder.video.setVisibility(View.GONE);
        switch (emMessage.getType()) {
            case IMAGE:
                EMImageMessageBody imageMessageBody = (EMImageMessageBody) emMessage.getBody();
                imgUrl = imageMessageBody.getRemoteUrl();
                break;
            case VIDEO:
                holder.video.setVisibility(View.VISIBLE);
                EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) emMessage.getBody();
                imgUrl = videoMessageBody.getThumbnailUrl();
                break;
            case FILE:
                // A FILE message gets a URL only when its "type" string attribute equals
                // "CustomGif"; a missing attribute yields null, and the null check keeps equals
                // from failing.
                String type = emMessage.getStringAttribute("type", null);
                if (type != null && type.equals("CustomGif")) {
                    EMFileMessageBody fileBody = (EMFileMessageBody) emMessage.getBody();
                    imgUrl = fileBody.getRemoteUrl();
                }
                break;
            default:
                break;
        }

        // Every bind goes through this load, and Glide replaces any earlier request on the same
        // ImageView, so a recycled cell does not receive a late image meant for its previous
        // message.
        Glide.with(mContext).load(imgUrl).into(holder.ivPic);

        return convertView;
    }

    private class ViewHolder {
        private ImageView ivPic,video;
    }
}
