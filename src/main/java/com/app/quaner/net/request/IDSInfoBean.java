/*
 * Request body carrying a list of id strings, replaced as a whole by its setter.
 */
package com.app.quaner.net.request;

import java.util.List;

public class IDSInfoBean {
    private List<String> ids;

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
