/*
 * Posts the request and parses the reply as GroupWalletInfoResponseParams, as
 * GetGroupWalletInfoHttpRunner does.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GroupWalletInfoResponseParams;

public class GetGroupWalletSettingHttpRunner extends BaseHttpRunner {
    public GetGroupWalletSettingHttpRunner() {
        super(GroupWalletInfoResponseParams.class);
    }
}
