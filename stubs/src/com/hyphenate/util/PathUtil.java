/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the folders of the logged-in
 * user's chat files, in the app's own storage.
 */
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return folder("image");
    }

    public File getVideoPath() {
        return folder("video");
    }

    public File getFilePath() {
        return folder("file");
    }

    private File folder(String kind) {
        Context context = EMClient.getInstance().getContext();
        File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        String user = EMClient.getInstance().getCurrentUser();
        File dir = new File(base, "hyphenate/" + (user == null ? "guest" : user) + "/" + kind);
        dir.mkdirs();
        return dir;
    }
}
