/*
 * Answer type telling whether the zuojia shop is open; an omitted open value reads 0, which is not
 * open.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

public class OpenManagerParams extends ResponseParams<OpenManagerParams.InfoBean> {
    public static class InfoBean {
        /** 1 = the zuojia shop is open. */
        private int open;

        public int getOpen() {
            return open;
        }
    }
}
