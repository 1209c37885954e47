/*
 * Answer type for the zuojia shop's categories; each InfoBean holds one category's id and name as
 * strings, set only reflectively.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

public class GetZuoCategoryResponseParams extends ResponseParams<GetZuoCategoryResponseParams.InfoBean> {
    public static class InfoBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
