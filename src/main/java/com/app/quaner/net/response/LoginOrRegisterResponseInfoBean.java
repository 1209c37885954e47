package com.app.quaner.net.response;

import com.app.quaner.im.dao.UserBean;

/** The logged-in user, as login, register and GETUSERINFO answer it; stored as LOGIN_USER_KEY. */
public class LoginOrRegisterResponseInfoBean {
    private String id;
    private String mobile;
    private String nickName;
    private String portraitUrl;
    private String openPos;
    private String hxUsername;
    private String hxPassword;
    private UserBean userBean;
    /** The session the server opened at login or register. */
    private String sessionId;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getOpenPos() {
        return openPos;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public String getSessionId() {
        return sessionId;
    }
}
