/*
 * Holds the state of one member's marker, with plain getters and setters and no checks, so each
 * field holds whatever was last set. Setting data or now does not move the old values into preData
 * or preTime, so a caller has to copy them across before it overwrites them. Because it extends
 * BaseBean it is Serializable, and so is its MeetUserPosSourceBean data.
 */
package com.app.quaner.bean;

/**
 * A member's marker on the live map: the member's current and previous data with their server
 * times, the marker's heading now and before, and the drawing state.
 */
public class MapPostionBean extends BaseBean {
    private MeetUserPosSourceBean data;
    private MeetUserPosSourceBean preData;
    /**
     * A server time as a long; it stays 0 until set.
     */
    private long now;
    private long preTime;
    /**
     * The current heading in degrees as a float; preRotate holds the heading before it.
     */
    private float nowRotate;
    private float preRotate;
    /**
     * The three flags start false and change only through their setters.
     */
    private boolean drawing;
    private boolean pianLi;
    private boolean search;

    public MeetUserPosSourceBean getData() {
        return data;
    }

    public void setData(MeetUserPosSourceBean data) {
        this.data = data;
    }

    public MeetUserPosSourceBean getPreData() {
        return preData;
    }

    public void setPreData(MeetUserPosSourceBean preData) {
        this.preData = preData;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public long getPreTime() {
        return preTime;
    }

    public void setPreTime(long preTime) {
        this.preTime = preTime;
    }

    public float getNowRotate() {
        return nowRotate;
    }

    public void setNowRotate(float nowRotate) {
        this.nowRotate = nowRotate;
    }

    public float getPreRotate() {
        return preRotate;
    }

    public void setPreRotate(float preRotate) {
        this.preRotate = preRotate;
    }

    public boolean isDrawing() {
        return drawing;
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public boolean isPianLi() {
        return pianLi;
    }

    public void setPianLi(boolean pianLi) {
        this.pianLi = pianLi;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }
}
