/*
 * Pairs a name and a portrait URL with a full UserBean from the im dao package, all read-only.
 */
package com.app.quaner.net.response;

import com.app.quaner.im.dao.UserBean;

public class GetUserByIdsResponseBean {
    private String name;
    private String portraitUrl;
    private UserBean userBean;

    public String getName() {
        return name;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public UserBean getUserBean() {
        return userBean;
    }
}
