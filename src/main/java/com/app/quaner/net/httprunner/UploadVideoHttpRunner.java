package com.app.quaner.net.httprunner;

import com.app.quaner.net.ApacheHttpUtils;
import com.app.quaner.net.response.UploadVideoResponseParams;

/** Uploads the video at the path given as the push's first param. */
public class UploadVideoHttpRunner extends BaseHttpRunner {
    public UploadVideoHttpRunner() {
        super(UploadVideoResponseParams.class);
    }

    @Override
    protected String send(Object path) {
        return ApacheHttpUtils.doUploadVideo((String) path, true);
    }
}
