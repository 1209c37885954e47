/*
 * Binds ListUserAssignStatusResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListUserAssignStatusResponseParams;

public class ListUserAssignStatusHttpRunner extends BaseHttpRunner {
    public ListUserAssignStatusHttpRunner() {
        super(ListUserAssignStatusResponseParams.class);
    }
}
