/*
 * Downloads a file from a URL into app-owned storage with xUtils' HttpUtils. When external storage
 * is mounted the target is the external app files folder named images, otherwise the internal
 * files directory. displayGifImage returns the target File immediately while the download runs and
 * reports through the callback.
 */
package com.app.quaner.net;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownLoadUtils {

    private Context mContext;

    public DownLoadUtils(Context context) {
        mContext = context;
    }

    public File displayGifImage(final String gifUrl, RequestCallBack<File> callBack) {
        File dir = getImageDir(mContext);
        // The local name is the text after the last slash, e.g. ".../a/b.gif" becomes "b.gif";
        // with no slash lastIndexOf gives -1, so the whole URL is used.
        File gifFile = new File(dir, gifUrl.substring(gifUrl.lastIndexOf('/') + 1));
        new HttpUtils().download(gifUrl, gifFile.getAbsolutePath(), callBack);
        return gifFile;
    }

    public File getImageDir(Context context) {
        return getFilesDir(context, "images");
    }

    public File getFilesDir(Context context, String name) {
        // Falls back to internal storage when external media is not mounted.
        if (isSdCardExist()) {
            return context.getExternalFilesDir(name);
        } else {
            return context.getFilesDir();
        }
    }

    public boolean isSdCardExist() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
