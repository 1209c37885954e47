/*
 * Posts the request via BaseHttpRunner; the reply, parsed as GroupWelfareInfoResponseParams,
 * becomes return param 0.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GroupWelfareInfoResponseParams;

public class GetGroupWelfareInfoHttpRunner extends BaseHttpRunner {
    public GetGroupWelfareInfoHttpRunner() {
        super(GroupWelfareInfoResponseParams.class);
    }
}
