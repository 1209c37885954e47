/*
 * Binds ListGroupWelfareApplyResponseParams as reply type; sending and success handling stay
 * BaseHttpRunner's defaults.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.ListGroupWelfareApplyResponseParams;

public class ListGroupWelfareApplyHttpRunner extends BaseHttpRunner {
    public ListGroupWelfareApplyHttpRunner() {
        super(ListGroupWelfareApplyResponseParams.class);
    }
}
