/*
 * Binds ListGroupWelfareResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListGroupWelfareResponseParams;

public class ListGroupWelfareHttpRunner extends BaseHttpRunner {
    public ListGroupWelfareHttpRunner() {
        super(ListGroupWelfareResponseParams.class);
    }
}
