/*
 * Each value of the map is a GroupInfoBean, which holds its members as UserListBean entries. Each
 * entry carries a position as latitude and longitude strings, a portrait_url, and the mrzq and
 * mrzq2 values. Every field can only be read.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

import java.util.HashMap;
import java.util.List;

/** One map from hx group id to the group's meet; a HashMap so that Gson builds the type callers cast to. */
public class GetMyMeetGroupsResponseParams extends ResponseParams<HashMap<String, GetMyMeetGroupsResponseParams.GroupInfoBean>> {
    public static class GroupInfoBean {
        /**
         * Has no initializer, so it is null when an entry carries no member list.
         */
        private List<UserListBean> userList;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public static class UserListBean {
            /**
             * Coordinates are strings and need parsing, for example with Double.parseDouble,
             * before any numeric use.
             */
            private String lat;
            private String lng;
            private String portrait_url;
            private String mrzq;
            private String mrzq2;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getPortrait_url() {
                return portrait_url;
            }

            public String getMrzq() {
                return mrzq;
            }

            public String getMrzq2() {
                return mrzq2;
            }
        }
    }
}
