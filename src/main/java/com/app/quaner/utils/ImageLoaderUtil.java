package com.app.quaner.utils;

import android.content.Context;
import android.widget.ImageView;

import com.app.quaner.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Pictures shown through Universal Image Loader, kept in memory and on disk. */
public class ImageLoaderUtil {

    /** Sets the loader up once; the screens that use ImageLoader directly need it done. */
    public static synchronized void init(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build());
    }

    public static void display(String url, ImageView imageView) {
        init(MyApplication.instance);
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
