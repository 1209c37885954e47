package com.app.quaner.im.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

    /** The bitmap as JPEG bytes of the given quality (0 to 100). */
    public static InputStream bitmap2InputStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /** Writes the stream to a new JPEG file in the cache folder and closes it; null on failure. */
    public static File inputStreamToFile(Context context, InputStream in) {
        File file = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
