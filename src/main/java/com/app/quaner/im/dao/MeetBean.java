/*
 * Holds one meeting record whose fields mirror the meet table's columns in MySQLiteOpenHelper,
 * with a getter and setter for each field. copyFromDetail fills the meeting fields from a
 * MeetDetailBean. The two status fields are kept apart from the detail data: they start as "0",
 * and copyFromDetail leaves them untouched.
 */
package com.app.quaner.im.dao;

import com.app.quaner.bean.BaseBean;
import com.app.quaner.bean.MeetDetailBean;

public class MeetBean extends BaseBean {
    /**
     * Both status values default to the string "0" rather than null, so a bean whose status was
     * never set still returns "0" from getStatus2 and getStatus5.
     */
    private String status2 = "0";
    private String status5 = "0";
    private String friendGroupId;//朋友id
    private String meetDate;//约会日期
    private String note_dis_2_lt;
    private String note_dis_2_gt;
    private String note_dis_5_lt;
    private String note_dis_5_gt;
    /**
     * Latitude and longitude are kept as strings, matching the varchar meetLat and meetLng
     * columns.
     */
    private String meetLat;
    private String meetLng;

    public String getMeetDate() {
        return meetDate;
    }

    public void setMeetDate(String meetDate) {
        this.meetDate = meetDate;
    }

    public String getNote_dis_2_lt() {
        return note_dis_2_lt;
    }

    public void setNote_dis_2_lt(String note_dis_2_lt) {
        this.note_dis_2_lt = note_dis_2_lt;
    }

    public String getFriendGroupId() {
        return friendGroupId;
    }

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public String getNote_dis_5_lt() {
        return note_dis_5_lt;
    }

    public void setNote_dis_5_lt(String note_dis_5_lt) {
        this.note_dis_5_lt = note_dis_5_lt;
    }

    public String getMeetLng() {
        return meetLng;
    }

    public void setMeetLng(String meetLng) {
        this.meetLng = meetLng;
    }

    public String getMeetLat() {
        return meetLat;
    }

    public void setMeetLat(String meetLat) {
        this.meetLat = meetLat;
    }

    public String getNote_dis_5_gt() {
        return note_dis_5_gt;
    }

    public void setNote_dis_5_gt(String note_dis_5_gt) {
        this.note_dis_5_gt = note_dis_5_gt;
    }

    public String getNote_dis_2_gt() {
        return note_dis_2_gt;
    }

    public void setNote_dis_2_gt(String note_dis_2_gt) {
        this.note_dis_2_gt = note_dis_2_gt;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus5() {
        return status5;
    }

    public void setStatus5(String status5) {
        this.status5 = status5;
    }

    /**
     * Overwrites the eight meeting fields with the detail's values, nulls included, while status2
     * and status5 keep what they held. A null meetDetailBean throws NullPointerException at the
     * first getter.
     */
    public void copyFromDetail(MeetDetailBean meetDetailBean){
        friendGroupId=meetDetailBean.getFriendGroupId();
        meetDate = meetDetailBean.getMeetDate();
        note_dis_2_gt = meetDetailBean.getNote_dis_2_gt();
        note_dis_2_lt = meetDetailBean.getNote_dis_2_lt();
        note_dis_5_gt = meetDetailBean.getNote_dis_5_gt();
        note_dis_5_lt = meetDetailBean.getNote_dis_5_lt();
        meetLat = meetDetailBean.getMeetLat();
        meetLng = meetDetailBean.getMeetLng();
    }

}
