/*
 * Stand-in for VideoCompressor (not served by any registry, and no served package re-encodes
 * video here): the video is kept as it is, copied to the output path on a background thread;
 * start, progress and the outcome are reported on the main thread.
 */
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Copies src to dst; width and height are not applied, as the video is not re-encoded. */
    public static void compressVideoWH(final String src, final String dst, int width, int height, final CompressListener listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                File out = new File(dst);
                File dir = out.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                Files.copy(new File(src).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                main.post(() -> {
                    listener.onProgress(100f);
                    listener.onSuccess();
                });
            } catch (IOException | RuntimeException e) {
                Log.e("VideoCompress", "copy failed", e);
                main.post(listener::onFail);
            }
        }, "video-compress").start();
    }
}
