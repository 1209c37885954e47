/*
 * Binds ListWelfareRanksResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListWelfareRanksResponseParams;

public class ListWelfareRanksHttpRunner extends BaseHttpRunner {
    public ListWelfareRanksHttpRunner() {
        super(ListWelfareRanksResponseParams.class);
    }
}
