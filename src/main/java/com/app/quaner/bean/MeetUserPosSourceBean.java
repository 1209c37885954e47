package com.app.quaner.bean;

/**
 * A member of a group's meet with the position the server knows (GETMEETUSERPOS). lat and lng
 * are decimal strings; navigation is "1" when the member navigates to the meet point; arrive is
 * "true" once arrived.
 */
public class MeetUserPosSourceBean extends BaseBean {
    private String userId;
    private String nickName;
    private String portraitUrl;
    private String meetUserRole;
    private String meetStatus;
    private String openPos;
    private String lat;
    private String lng;
    private String arrive;
    private String navigation;
    private String travelMode;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getMeetUserRole() {
        return meetUserRole;
    }

    public String getMeetStatus() {
        return meetStatus;
    }

    public String getOpenPos() {
        return openPos;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getArrive() {
        return arrive;
    }

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public String getTravelMode() {
        return travelMode;
    }
}
