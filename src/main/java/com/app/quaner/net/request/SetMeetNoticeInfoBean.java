/*
 * Carries the notice text to set for the friend group named by friendGroupId.
 */
package com.app.quaner.net.request;

public class SetMeetNoticeInfoBean {
    private String friendGroupId;
    private String notice;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
