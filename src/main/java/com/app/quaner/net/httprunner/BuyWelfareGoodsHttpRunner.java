/*
 * Posts the request via BaseHttpRunner and reads the reply as EmptyResponseParams.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.EmptyResponseParams;

public class BuyWelfareGoodsHttpRunner extends BaseHttpRunner {
    public BuyWelfareGoodsHttpRunner() {
        super(EmptyResponseParams.class);
    }
}
