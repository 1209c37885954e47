/*
 * Binds OpenManagerParams as reply type; otherwise inherits BaseHttpRunner's default behaviour.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.OpenManagerParams;

public class OpenManagerRunner extends BaseHttpRunner {
    public OpenManagerRunner() {
        super(OpenManagerParams.class);
    }
}
