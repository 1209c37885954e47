/*
 * Answer type for welfare requests: each item pairs one request's details with the members asked
 * to approve it, and every value stays a string set only reflectively.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

import java.util.List;

public class ListGroupWelfareApplyResponseParams extends ResponseParams<ListGroupWelfareApplyResponseParams.ListGroupWelfareApplyBean> {
    /** A welfare request and the members asked to approve it. */
    public static class ListGroupWelfareApplyBean {
        /**
         * The request itself; only its mark is carried here.
         */
        private BeanData data;
        /**
         * One entry per member asked; null if the answer leaves the list out.
         */
        private List<ApplyUserData> users;

        public BeanData getData() {
            return data;
        }

        public List<ApplyUserData> getUsers() {
            return users;
        }

        public static class ApplyUserData {
            private String user_id;
            private String nick_name;
            private String portrait_url;
            /** "true" = approved. */
            private String flag;
            private String log_id;

            public String getUser_id() {
                return user_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getPortrait_url() {
                return portrait_url;
            }

            /**
             * Returns text, not a boolean; compare it with "true" rather than treating it as a
             * flag type.
             */
            public String getFlag() {
                return flag;
            }

            public String getLog_id() {
                return log_id;
            }
        }

        public static class BeanData {
            private String mark;

            public String getMark() {
                return mark;
            }
        }
    }
}
