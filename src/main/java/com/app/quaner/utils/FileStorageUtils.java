package com.app.quaner.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.app.quaner.MyApplication;
import com.app.quaner.im.utils.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Saving pictures and videos where the gallery shows them (the shared media store). */
public class FileStorageUtils {

    private static final String FOLDER = "quaner";

    /** What reading and saving the user's pictures and videos asks for on this Android version. */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static InputStream bitmapToInputStream(Bitmap bitmap) {
        return ImageUtil.bitmap2InputStream(bitmap, 100);
    }

    /** A new gallery entry for a JPEG picture named name. */
    public static Uri getImageUri(String name) {
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name + ".jpg", "image/jpeg",
                Environment.DIRECTORY_PICTURES);
    }

    /** A new gallery entry for a video with the file name fileName. */
    public static Uri getVideoUri(String fileName) {
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileName, "video/mp4",
                Environment.DIRECTORY_MOVIES);
    }

    private static Uri insert(Uri collection, String fileName, String mime, String directory) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + "/" + FOLDER);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(directory), FOLDER);
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, fileName).getAbsolutePath());
        }
        return MyApplication.instance.getContentResolver().insert(collection, values);
    }

    /** Copies the stream into the entry and closes it; a failure is logged. */
    public static void write2File(Uri uri, InputStream in) {
        ContentResolver resolver = MyApplication.instance.getContentResolver();
        try (InputStream input = in; OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("FileStorageUtils", "write " + uri, e);
        }
    }
}
