package com.app.quaner.net.httprunner;

import com.app.quaner.net.ApacheHttpUtils;
import com.app.quaner.net.response.UploadResponseParams;

/** Uploads the file at the path given as the push's first param. */
public class UploadHttpRunner extends BaseHttpRunner {
    public UploadHttpRunner() {
        super(UploadResponseParams.class);
    }

    @Override
    protected String send(Object path) {
        return ApacheHttpUtils.doUpload((String) path, true);
    }
}
