/*
 * Payload of UploadLocationResponseParams: a meet count, the meet details, and a position, each as
 * received.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.MeetDetailBean;

import java.util.List;

/** What SETUSERPOS answers: the user's meets today. */
public class UploadLocationResponseBean {
    /**
     * A count kept as text; nothing here ties it to the size of details.
     */
    private String meetCount;
    private List<MeetDetailBean> details;
    private String lat;
    private String lng;

    public String getMeetCount() {
        return meetCount;
    }

    public List<MeetDetailBean> getDetails() {
        return details;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
