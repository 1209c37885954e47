package com.app.quaner.net.response;

import com.app.quaner.bean.MeetUserPosSourceBean;

import java.util.List;

public class GetMeetUserPosResponseBean {
    private List<MeetUserPosSourceBean> source;
    /** The server time of the positions, epoch ms. */
    private String now;

    public List<MeetUserPosSourceBean> getSource() {
        return source;
    }

    public String getNow() {
        return now;
    }
}
