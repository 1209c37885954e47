/*
 * Stand-in for ShareSDK's one-key share sheet (a sharing service, not served by any registry):
 * it keeps the content it is given; with no sharing service to hand it to, a share ends as
 * cancelled, reported through the callback.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    /** The action code ShareSDK reports for a share. */
    public static final int ACTION_SHARE = 9;

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            callback.onCancel(new Platform("OnekeyShare"), ACTION_SHARE);
        }
    }
}
