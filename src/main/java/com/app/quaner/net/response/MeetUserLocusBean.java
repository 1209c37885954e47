package com.app.quaner.net.response;

import java.util.List;

/** A joiner's track on the group's map (GETJOINMEETUSERLOCUS): the positions of a day, oldest first. */
public class MeetUserLocusBean {
    private String userId;
    private String nickName;
    private List<PointBean> locus;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public List<PointBean> getLocus() {
        return locus;
    }

    public static class PointBean {
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
