/*
 * Same shape as the group statement month but typed for the personal wallet; it reuses
 * GroupWalletDetailBean for its entries.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.GroupWalletDetailBean;

import java.util.List;

/** One month of the wallet's statement. */
public class ListUserWalletDetailBean {
    /** yyyyMM */
    private String dm;
    private String allmoney;
    /**
     * Null when the answer omits it, since nothing here initialises the list.
     */
    private List<GroupWalletDetailBean> details;

    public String getDm() {
        return dm;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public List<GroupWalletDetailBean> getDetails() {
        return details;
    }
}
