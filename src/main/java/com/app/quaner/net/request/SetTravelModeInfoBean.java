/*
 * Sets one user's travel mode within a friend group; the mode, the user id and the group id are
 * all plain strings.
 */
package com.app.quaner.net.request;

public class SetTravelModeInfoBean {
    private String friendGroupId;
    private String travelMode;
    private String userId;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
