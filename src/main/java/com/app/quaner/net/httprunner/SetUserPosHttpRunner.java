/*
 * Binds UploadLocationResponseParams as the reply type of position updates; otherwise
 * BaseHttpRunner defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.UploadLocationResponseParams;

public class SetUserPosHttpRunner extends BaseHttpRunner {
    public SetUserPosHttpRunner() {
        super(UploadLocationResponseParams.class);
    }
}
