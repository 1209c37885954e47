/*
 * Binds EmptyResponseParams as reply type for group info updates; otherwise BaseHttpRunner
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class UpdateMyGroupInfoHttpRunner extends BaseHttpRunner {
    public UpdateMyGroupInfoHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
