/*
 * Binds EmptyResponseParams as reply type; otherwise inherits BaseHttpRunner's default behaviour.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class ZfZuoHttpRunner extends BaseHttpRunner {
    public ZfZuoHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
