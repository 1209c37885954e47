package com.app.quaner.net.response;

import com.app.quaner.bean.BaseBean;
import com.app.quaner.im.dao.UserBean;

/** The logged-in user, as login, register and GETUSERINFO answer it; stored as LOGIN_USER_KEY. */
public class LoginOrRegisterResponseInfoBean extends BaseBean {
    private String id;
    private String mobile;
    private String nickName;
    private String portraitUrl;
    private String autograph;
    /** GenderType. */
    private String gender;
    private String openPos;
    private String hxUsername;
    private String hxPassword;
    private UserBean userBean;
    /** The circle's background picture. */
    private String bg;
    /** "1" = VIP (RoleType). */
    private String roleName;
    /** Whether the user bought the group trace for good. */
    private boolean hasFixed;
    /** Minutes online today and before today, as integer strings. */
    private String todayOnline;
    private String online;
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

    public String getAutograph() {
        return autograph;
    }

    public String getGender() {
        return gender;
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

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isHasFixed() {
        return hasFixed;
    }

    public String getTodayOnline() {
        return todayOnline;
    }

    public String getOnline() {
        return online;
    }

    public String getSessionId() {
        return sessionId;
    }
}
