/*
 * Posts the request through BaseHttpRunner and parses its JSON reply as DoUploadPoSResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.DoUploadPoSResponseParams;

public class DoUploadPoSHttpRunner extends BaseHttpRunner {
    public DoUploadPoSHttpRunner() {
        super(DoUploadPoSResponseParams.class);
    }
}
