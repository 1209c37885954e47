package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** A group wallet: balance, what members owe it, what a share proposal holds, its settings (yuan). */
public class GroupWalletInfoResponseParams extends ResponseParams<GroupWalletInfoResponseParams.InfoBean> {
    public static class InfoBean {
        private String money;
        private String ysMoney;
        private String lockMoney;
        /** Percent of the members whose authorisation shares the balance. */
        private String assignPer;
        /** "1" when the caller owns the group. */
        private String groupRole;

        public String getMoney() {
            return money;
        }

        public String getYsMoney() {
            return ysMoney;
        }

        public String getLockMoney() {
            return lockMoney;
        }

        public String getAssignPer() {
            return assignPer;
        }

        public String getGroupRole() {
            return groupRole;
        }
    }
}
