package com.app.quaner.im.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The big chat pictures decoded lately, by file path, within an eighth of the memory.
 */
public class EaseImageCache {

    private static final EaseImageCache instance = new EaseImageCache();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static EaseImageCache getInstance() {
        return instance;
    }

    public Bitmap get(String path) {
        return cache.get(path);
    }

    public void put(String path, Bitmap bitmap) {
        cache.put(path, bitmap);
    }
}
