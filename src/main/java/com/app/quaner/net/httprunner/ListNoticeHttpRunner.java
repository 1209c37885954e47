/*
 * Binds ListNoticeResponseParams as reply type; sending and success handling stay BaseHttpRunner's
 * defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListNoticeResponseParams;

public class ListNoticeHttpRunner extends BaseHttpRunner {
    public ListNoticeHttpRunner() {
        super(ListNoticeResponseParams.class);
    }
}
