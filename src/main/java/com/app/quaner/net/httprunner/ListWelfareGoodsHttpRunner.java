/*
 * Binds ListWelfareGoodsResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListWelfareGoodsResponseParams;

public class ListWelfareGoodsHttpRunner extends BaseHttpRunner {
    public ListWelfareGoodsHttpRunner() {
        super(ListWelfareGoodsResponseParams.class);
    }
}
