package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** A group's welfare fund: open "1", the fund and what is not held by applications (yuan). */
public class GroupWelfareInfoResponseParams extends ResponseParams<GroupWelfareInfoResponseParams.InfoBean> {
    public static class InfoBean {
        private String open;
        private String money;
        private String available;
        /** "1" when the caller owns the group. */
        private String groupRole;

        public String getOpen() {
            return open;
        }

        public String getMoney() {
            return money;
        }

        public String getAvailable() {
            return available;
        }

        public String getGroupRole() {
            return groupRole;
        }
    }
}
