/*
 * Static helpers shared by the app's screens: request parameters, empty-text checks, full URLs for
 * server paths, feed and route labels, pixel and screen measures, saving and copying files, and
 * device and app facts. getSaveDir, getVersion and showToast reach the application through
 * MyApplication.instance rather than a passed Context. Many checks go through isEmpty, which also
 * treats the literal text "null" as empty.
 */
package com.app.quaner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.app.quaner.MyApplication;
import com.app.quaner.net.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /** Where the server's relative file urls (portraits, pictures, videos) are served. */
    private static final String URL_FILES = "http://www.media-site.example/res/";

    /**
     * Bound to the main looper when the class loads, so each posted toast runs on the UI thread
     * whatever thread called showToast.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The shorter overloads fill in a null invoker and 0 for page and page size; the constructor
     * takes the action first, then the bean.
     */
    public static RequestParams getParams(Object bean, String action) {
        return new RequestParams(action, bean, null, 0, 0);
    }

    public static RequestParams getParams(Object bean, String action, String invoker) {
        return new RequestParams(action, bean, invoker, 0, 0);
    }

    public static RequestParams getParams(Object bean, String action, String invoker, int page, int pageSize) {
        return new RequestParams(action, bean, invoker, page, pageSize);
    }

    /** A request whose info is the whole list. */
    public RequestParams getParamsByList(List<?> list, String action) {
        return new RequestParams(action, list, null, 0, 0);
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, and so does the exact text "null"; "NULL" does
        // not, since equals is case-sensitive.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /** Shows a short toast with the application context; safe from any thread. */
    public static void showToast(final String text) {
        if (isEmpty(text)) {
            return;
        }
        mainHandler.post(() -> Toast.makeText(MyApplication.instance, text, Toast.LENGTH_SHORT).show());
    }

    /** Turns a path the server gave into a full URL; full URLs and local files stay as they are. */
    public static String dealUrl(String url) {
        // Anything starting with "http" (so "https" too), a device path under /storage or a file:
        // URI is left alone; empty input, null included, comes back unchanged.
        if (isEmpty(url) || url.startsWith("http") || url.startsWith("/storage") || url.startsWith("file:")) {
            return url;
        }
        // Plain concatenation: "img/a.jpg" becomes the files base followed directly by
        // "img/a.jpg", with no separator added.
        return URL_FILES + url;
    }

    public static boolean isLocationEmpty(String value) {
        if (isEmpty(value)) {
            return true;
        }
        try {
            // Zero in any form ("0", "0.0", "-0") means no position; text that is not a number
            // counts as missing too.
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name; an id of 0 means it is
        // absent, so 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Cuts a number to at most decimals characters from its point on ("12.345", 3 gives "12.34"). */
    public static String getFromXiaoShu(String number, int decimals) {
        if (isEmpty(number)) {
            return "0";
        }
        int point = number.indexOf('.');
        // With no point, or no more than decimals characters from the point on, the text is
        // returned whole: "1.5" with 3 stays "1.5".
        if (point < 0 || number.length() <= point + decimals) {
            return number;
        }
        return number.substring(0, point + decimals);
    }

    /** The index letter of a name's first character: A to Z, else "#". */
    public static String getAlpha(String firstChar) {
        if (isEmpty(firstChar)) {
            return "#";
        }
        // Trimming first puts " alice" under "A"; a digit or a Chinese character is outside A to Z
        // and falls to "#".
        char c = Character.toUpperCase(firstChar.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public static String getMsgStr(int unreadCount) {
        // Counts of 100 or more become "99+"; anything lower, 0 included, shows as the number.
        return unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
    }

    /** How long ago a time (epoch milliseconds as text) was, in the words a feed shows. */
    public static String getTimeAgo(String createDate) {
        long time;
        try {
            time = Long.parseLong(createDate);
        } catch (NumberFormatException e) {
            return "";
        }
        // Integer division rounds down to whole minutes, so 119 minutes reads "1小时前"; a future
        // time gives a negative count and falls to "刚刚".
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** A route's length as shown: "800米" below a kilometre, else "1.2公里". */
    public static String getDistance(int metres) {
        if (metres < 1000) {
            return metres + "米";
        }
        // At most one decimal, a trailing zero dropped: 1540 m gives "1.5公里", 2000 m gives "2公里".
        return new DecimalFormat("0.#").format(metres / 1000.0) + "公里";
    }

    /** A route's time as shown, in whole minutes rounded up: "12分钟", "1小时5分钟", "2小时". */
    public static String getDuration(int seconds) {
        // Adding 59 before dividing rounds up: 61 s gives 2 minutes, 0 s gives "0分钟".
        int minutes = (seconds + 59) / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        // A zero minutes part is left off: 3900 s is 65 minutes, "1小时5分钟"; 7200 s is "2小时".
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }

    public static File getSaveDir() {
        // The app's own pictures folder on external storage; null when that storage is
        // unavailable, and then nothing is created.
        File dir = MyApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void saveFile(Context context, Bitmap bitmap, String name, File dir) throws IOException {
        // An existing file of the same name is overwritten; try-with-resources closes the stream
        // whether or not compressing succeeds.
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A local file path for a picked Uri; content is copied into the cache folder. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Each pick gets a new cache file named by the current time, always ending in .jpg
        // whatever the content is.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            // A provider that gives no stream makes in.read throw NullPointerException, caught
            // here with read and write failures to give null.
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersion() {
        try {
            return MyApplication.instance.getPackageManager()
                    .getPackageInfo(MyApplication.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether any screen of the app is alive. */
    public static boolean appIsRun(Context context) {
        return MyApplication.instance.hasActivities();
    }
}
