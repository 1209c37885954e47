/*
 * Binds ListMyGroupResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListMyGroupResponseParams;

public class ListMyGroupHttpRunner extends BaseHttpRunner {
    public ListMyGroupHttpRunner() {
        super(ListMyGroupResponseParams.class);
    }
}
