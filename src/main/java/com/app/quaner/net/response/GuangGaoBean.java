/*
 * Holds an advert's display strings; no setters exist, so only reflection fills them and missing
 * ones stay null.
 */
package com.app.quaner.net.response;

/** An advert. */
public class GuangGaoBean {
    private String picUrl;
    private String title;
    private String outUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getOutUrl() {
        return outUrl;
    }
}
