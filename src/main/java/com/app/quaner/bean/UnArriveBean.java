/*
 * Holds, with plain getters and setters, the values a not-arrived row shows. The distance and the
 * time are already display strings, so whoever sets them decides the units and formatting.
 * Extending BaseBean makes it Serializable, so it can travel in an intent.
 */
package com.app.quaner.bean;

/** A meet member who has not arrived: who, and the distance and time still to go, as shown. */
public class UnArriveBean extends BaseBean {
    private String userId;
    private String nickName;
    private String headUrl;
    private String distance;
    private String time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
