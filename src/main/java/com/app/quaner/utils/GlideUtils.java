package com.app.quaner.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

public class GlideUtils {

    /** Loads a picture url into the view, cropped to it with corners rounded by 3 dp. */
    public static void glideRound3(Context context, String url, ImageView imageView) {
        if (!destroyed(context)) {
            Glide.with(context).load(url).transform(new GlideRoundTransform(context, 3)).into(imageView);
        }
    }

    /** The same for a drawable of the app. */
    public static void glideRound3(Context context, int resId, ImageView imageView) {
        if (!destroyed(context)) {
            Glide.with(context).load(resId).transform(new GlideRoundTransform(context, 3)).into(imageView);
        }
    }

    /** A load for a screen that is gone has nowhere to show (Glide refuses it). */
    private static boolean destroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /** The first frame of a video, a local path or a url; null when it can't be read. */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoUrl.startsWith("http")) {
                retriever.setDataSource(videoUrl, new HashMap<>());
            } else {
                retriever.setDataSource(videoUrl);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            Log.e("GlideUtils", "no frame of " + videoUrl, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing is left to free.
            }
        }
    }

    /** Crops a picture to the target's size and rounds its corners by a radius in dp. */
    public static class GlideRoundTransform extends BitmapTransformation {

        private static final String ID = "com.app.quaner.utils.GlideUtils.GlideRoundTransform";

        private final float radius;

        public GlideRoundTransform(Context context, int dp) {
            radius = CommonUtils.dpToPx(context.getResources(), dp);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 + Float.floatToIntBits(radius);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
        }
    }
}
