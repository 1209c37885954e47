/*
 * Runs as an AsyncTask: onPreExecute shows the progress bar on the UI thread, doInBackground
 * decodes the file off it, and onPostExecute hides the bar and, on success, caches, shows and
 * hands on the bitmap. The activity is checked before any view is touched, so a closed screen is
 * left alone. As with any AsyncTask, execute has to be called on the UI thread.
 */
package com.app.quaner.im.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.app.quaner.im.ui.photoview.EasePhotoView;

/**
 * Decodes a big local picture in the background, scaled down to about the wanted size, shows it and
 * keeps it in EaseImageCache; the listener gets the bitmap. A file that can't be decoded leaves the
 * view as it is.
 */
public class EaseLoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

    private final Activity activity;
    private final String path;
    private final EasePhotoView photoView;
    private final ProgressBar progressBar;
    private final int width;
    private final int height;
    private final PostListener listener;

    public EaseLoadLocalBigImgTask(Activity activity, String path, EasePhotoView photoView, ProgressBar progressBar,
                                   int width, int height, PostListener listener) {
        this.activity = activity;
        this.path = path;
        this.photoView = photoView;
        this.progressBar = progressBar;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size into outWidth and outHeight, allocating no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more would still cover the wanted size: a
        // 4000x3000 file for 1000x700 gives sample 4 (2000x1500 and 1000x750 fit, 500x375 does
        // not), so it decodes at about 1000x750. An unreadable file leaves outWidth at -1, so the
        // sample stays 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Returns null when the file can't be decoded, which onPostExecute treats as nothing to
        // show.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        // The bar is hidden first so it goes away on failure too; isDestroyed needs API 17.
        if (bitmap == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Cached by path, so later views of the same file can take it from EaseImageCache without
        // decoding again.
        EaseImageCache.getInstance().put(path, bitmap);
        photoView.setImageBitmap(bitmap);
        listener.post(bitmap);
    }

    public interface PostListener {
        void post(Bitmap bitmap);
    }
}
