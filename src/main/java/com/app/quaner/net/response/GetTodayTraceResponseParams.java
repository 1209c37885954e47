/*
 * Holds today's trace list. The info is an InfoBean whose list holds ListBean rows. Each row has a
 * user id, a nickname, a portrait, a mileage and a diligent string.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

import java.util.List;

public class GetTodayTraceResponseParams extends ResponseParams<GetTodayTraceResponseParams.InfoBean> {
    public static class InfoBean {
        /**
         * Has no initializer, so it is null when the answer carries no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String user_id;
            private String nick_name;
            private String portrait_url;
            /**
             * A primitive float, so a missing value reads as 0.0 rather than null.
             */
            private float mileage;
            private String diligent;

            public String getUser_id() {
                return user_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getPortrait_url() {
                return portrait_url;
            }

            public float getMileage() {
                return mileage;
            }

            public String getDiligent() {
                return diligent;
            }
        }
    }
}
