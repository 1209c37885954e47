/*
 * Posts the request; the reply parses as GroupWalletInfoResponseParams, the class
 * GetGroupWalletSettingHttpRunner also uses.
 */
package com.app.quaner.net.httprunner;

import com.app.quaner.net.response.GroupWalletInfoResponseParams;

public class GetGroupWalletInfoHttpRunner extends BaseHttpRunner {
    public GetGroupWalletInfoHttpRunner() {
        super(GroupWalletInfoResponseParams.class);
    }
}
