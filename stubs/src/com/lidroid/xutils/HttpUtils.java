/*
 * Stand-in for xUtils 2 (not served by any registry): downloads a URL to a file for real, with
 * HttpURLConnection (so the JVM's proxy settings apply), on a background thread; progress and the
 * outcome are reported on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Fetches url into the file target (its folders are made), replacing what was there. */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        new Thread(() -> {
            File file = new File(target);
            try {
                fetch(url, file, callBack);
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
            } catch (IOException | RuntimeException e) {
                file.delete();
                String msg = String.valueOf(e.getMessage());
                main.post(() -> callBack.onFailure(new HttpException(msg, e), msg));
            }
        }, "xutils-download").start();
    }

    private void fetch(String url, File file, RequestCallBack<File> callBack) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + url);
            }
            long total = connection.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                long current = 0;
                long reported = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    // At most every 64 KB while the length is known, and once at the end.
                    if (total > 0 && current - reported >= 64 * 1024) {
                        reported = current;
                        report(callBack, total, current);
                    }
                }
                if (reported != current) {
                    report(callBack, total > 0 ? total : current, current);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void report(RequestCallBack<File> callBack, long total, long current) {
        main.post(() -> callBack.onLoading(total, current, false));
    }
}
