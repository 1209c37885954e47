package com.app.quaner.im.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.app.quaner.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Pictures and videos made ready for upload. */
public class PictureUtils {

    /** The longest side, in pixels, of an uploaded picture. */
    private static final int MAX_SIDE = 1280;

    private static final PictureUtils INSTANCE = new PictureUtils();

    public static PictureUtils instance() {
        return INSTANCE;
    }

    /**
     * A JPEG copy of the picture at path, at most MAX_SIDE on its longest side, in the cache
     * folder. A GIF, or what can't be decoded, is uploaded as it is: its own path comes back.
     */
    public String compressFileToFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || "image/gif".equals(bounds.outMimeType)) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File file = new File(MyApplication.instance.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /** The file at path as a Uri text. */
    public String getUriPath(String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    /** Where the upload copy of the video at localPath goes, in the app's own Movies folder. */
    public static String prepareVideoPath(String localPath) {
        File dir = MyApplication.instance.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = MyApplication.instance.getFilesDir();
        }
        dir.mkdirs();
        String name = new File(localPath).getName();
        int dot = name.lastIndexOf('.');
        String extension = dot > 0 ? name.substring(dot) : ".mp4";
        return new File(dir, "video_" + System.currentTimeMillis() + extension).getAbsolutePath();
    }
}
