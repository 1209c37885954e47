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
        File file = getImageDir(mContext);
        File mFile = new File(file, gifUrl.substring(gifUrl.lastIndexOf('/') + 1));
        HttpUtils httpUtils =new HttpUtils();
        httpUtils.download(gifUrl, mFile.getAbsolutePath(), callBack);
        return mFile;
    }

    public File getImageDir(Context context) {
        return getFilesDir(context, "images");
    }

    public File getFilesDir(Context mContext, String name) {
        if (isSdCardExist()) {
            return mContext.getExternalFilesDir(name);
        } else {
            return mContext.getFilesDir();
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
