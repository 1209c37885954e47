package com.app.quaner.net.response;

/** An uploaded file: its relative url as the server keeps it. */
public class UploadBean {
    private String url;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
