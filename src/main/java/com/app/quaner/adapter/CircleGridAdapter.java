/*
 * Binds a list of URL strings into grid cells in one of two modes, chosen by setVideos. In video
 * mode each cell shows a frame bitmap read on a worker thread, and a tap opens
 * EaseShowVideoActivity. In image mode each cell loads the picture with Glide, and a tap opens
 * ImageViewActivity with the whole list and the tapped index. A lone image is sized from its
 * measured dimensions, while two or more images get equal squares. When a background fetch
 * finishes, the handler redraws the parent adapter passed to the constructor, and the next getView
 * reads the filled static caches.
 */
package com.app.quaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.activity.ImageViewActivity;
import com.app.quaner.im.ui.EaseShowVideoActivity;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleGridAdapter extends SetBaseAdapter<String> {
    /**
     * Screen width minus 85dp, set in the constructor. It caps a lone image's width, and half of
     * it is the placeholder square for a loading video.
     */
    private int maxWidth = 0;
    /**
     * Height cap for a lone image, 400dp in pixels.
     */
    private final int maxHeight;
    /**
     * False by default, which selects image mode. It is read on every getView call.
     */
    private boolean videos;
    /**
     * Static caches are shared by every instance and live as long as the process. imageSizes maps
     * dealUrl(url) to a "w|h" size string. voide_img_loading lists raw URLs whose thumbnail fetch
     * has begun. video_imgs maps the raw URL to its frame bitmap; worker threads fill it, so it is
     * synchronized.
     */
    private static HashMap<String, String> imageSizes = new HashMap<>();
    private static ArrayList<String> voide_img_loading = new ArrayList<>();
    private static Map<String, Bitmap> video_imgs = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private int screenWidth;
    /**
     * The adapter that is told to redraw when a frame or a size arrives in the background.
     */
    private final SetBaseAdapter parentAdapter;

    /**
     * Built with no Looper argument, so it runs on the thread that created the adapter. Worker
     * threads post here so that notifyDataSetChanged runs on that thread. The message's what value
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parentAdapter.notifyDataSetChanged();
        }
    };
    public CircleGridAdapter(Context context, List<String> lstImageItem, final SetBaseAdapter parentAdapter) {
        super(context, lstImageItem);
        this.parentAdapter = parentAdapter;
        // The Context must be a BaseActivity, or this cast throws ClassCastException.
        screenWidth = CommonUtils.getScreenWidth((BaseActivity) mContext);
        // Example: a 1080 px screen at density 3 loses 85dp = 255 px, so maxWidth = 825 and
        // maxHeight = 1200.
        maxWidth = screenWidth - CommonUtils.dip2px(mContext,85);
        maxHeight = CommonUtils.dip2px(mContext,400);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_grid_circle, null);
            holder = new ViewHolder();
            holder.ivPic = convertView.findViewById(R.id.iv_pic);
            holder.video = convertView.findViewById(R.id.video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled views may still show the video marker, so it is hidden first and shown again
        // only in video mode.
        holder.video.setVisibility(View.GONE);
        final String picUrl = mList.get(position);
        if (videos) {
            holder.video.setVisibility(View.VISIBLE);
            if (video_imgs.containsKey(picUrl)) {
                Bitmap bitmap = video_imgs.get(picUrl);
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                Log.e("asd", w + "|" + h);
                // Caps the frame width at 272 px and keeps the aspect ratio. A 544x306 frame gives
                // h = 272 / 544 * 306 = 153, w = 272.
                if (w > 272) {
                    h = 272 / w * h;
                    w = 272;
                }
                holder.ivPic.setLayoutParams(new RelativeLayout.LayoutParams((int) w, (int) h));
                holder.ivPic.setImageBitmap(bitmap);
                holder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EaseShowVideoActivity.class);
                        // The player gets the dealUrl form of the URL, while the cache key stays
                        // the raw URL.
                        intent.putExtra("remotepath", CommonUtils.dealUrl(picUrl));
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // The frame is neither cached nor being fetched yet.
                if (voide_img_loading.indexOf(picUrl)==-1){
                    // Marked on the main thread before the fetch starts, so a rebind meanwhile
                    // starts no second fetch.
                    voide_img_loading.add(picUrl);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a worker thread. The frame is stored under the raw URL, and
                            // the parent is redrawn 200 ms later. A video whose frame can't be
                            // read stores nothing and keeps the placeholder.
                            Bitmap netVideoBitmap = GlideUtils.getNetVideoBitmap(CommonUtils.dealUrl(picUrl));
                            if (netVideoBitmap != null) {
                                video_imgs.put(picUrl, netVideoBitmap);
                            }
                            handler.sendEmptyMessageDelayed(1, 200);
                        }
                    }).start();
                }else{
                    // The fetch has already started, so a square of maxWidth/2 is reserved. A URL
                    // whose frame came back null stays in the loading list, so it keeps this
                    // square on every bind.
                    holder.ivPic.setLayoutParams(new RelativeLayout.LayoutParams(maxWidth/2, maxWidth/2));
                }

            }
        } else {
            if (CommonUtils.isEmpty(picUrl))
                return convertView;
            // The picture loads whichever sizing branch follows.
            Glide.with(mContext).load(CommonUtils.dealUrl(picUrl)).into(holder.ivPic);
            RelativeLayout.LayoutParams layoutParams = null;
            if (mList.size() == 1) {
                // Size cache hit. A stored "825|464" gives w = 825, h = 464.
                if (imageSizes.containsKey(CommonUtils.dealUrl(picUrl))) {
                    int w = Integer.parseInt(imageSizes.get(CommonUtils.dealUrl(picUrl)).split("\\|")[0]);
                    int h = Integer.parseInt(imageSizes.get(CommonUtils.dealUrl(picUrl)).split("\\|")[1]);
                    layoutParams = new RelativeLayout.LayoutParams(w, h);
                } else {
                    // A 0x0 cell stays hidden until the size is measured and the parent redraws.
                    layoutParams = new RelativeLayout.LayoutParams(0, 0);
                    // A second, bitmap-only request whose only use is to read the pixel size.
                    Glide.with(mContext).asBitmap().load(CommonUtils.dealUrl(picUrl)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            float w = resource.getWidth();
                            float h = resource.getHeight();
                            // Width is capped first, then height, each keeping the ratio. A
                            // 1650x928 bitmap with maxWidth 825 becomes 825x464. A 1000x3000
                            // bitmap becomes 825x2475, then w = 1200 / 2475 * 825 = 400, h = 1200.
                            if (w > maxWidth) {
                                h = maxWidth / w * h;
                                w = maxWidth;
                            }
                            if (h > maxHeight) {
                                w = maxHeight / h * w;
                                h = maxHeight;
                            }
                            // A zero width is not cached, so the cell stays 0x0.
                            if (w == 0) return;
                            // Another bind's callback may have stored this size already. The first
                            // stored value wins, and no extra redraw is sent.
                            if (imageSizes.containsKey(CommonUtils.dealUrl(picUrl))) return;
                            imageSizes.put(CommonUtils.dealUrl(picUrl), ((int) w) + "|" + ((int) h) + "");
                            handler.sendEmptyMessageDelayed(1, 200);
                        }
                    });
                }
            } else if (mList.size() >= 2) {
                // Two or more images get equal squares a third of maxWidth, for example 825 / 3 =
                // 275 px.
                layoutParams = new RelativeLayout.LayoutParams((screenWidth - CommonUtils.dip2px(mContext,85)) / 3, (screenWidth - CommonUtils.dip2px(mContext,85)) / 3);
            }
            if (layoutParams == null) return convertView;
            holder.ivPic.setLayoutParams(layoutParams);
            holder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageViewActivity.class);
                    // mList must be an ArrayList here, or the cast throws ClassCastException.
                    intent.putExtra(ImageViewActivity.KEY_DATA, (ArrayList<String>) mList);
                    intent.putExtra(ImageViewActivity.KEY_INDEX, position);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Only rows bound after this call see the new mode. This method triggers no redraw itself.
     */
    public void setVideos(boolean videos) {
        this.videos = videos;
    }

    private class ViewHolder {
        private ImageView ivPic;
        public ImageView video;
    }
}
