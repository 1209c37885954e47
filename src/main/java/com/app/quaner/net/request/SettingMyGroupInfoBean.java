/*
 * Sends a friend group's settings: the openPersonWhere value and a list of per-member navigation
 * states, each a NavigationStatus pairing a user id with its navigation value.
 */
package com.app.quaner.net.request;

import java.util.List;

public class SettingMyGroupInfoBean {
    private String friendGroupId;
    private String openPersonWhere;
    /**
     * The setter stores the caller's list reference itself, so later changes the caller makes to
     * that list show up here.
     */
    private List<NavigationStatus> editNavigations;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setOpenPersonWhere(String openPersonWhere) {
        this.openPersonWhere = openPersonWhere;
    }

    public void setEditNavigations(List<NavigationStatus> editNavigations) {
        this.editNavigations = editNavigations;
    }

    /** Whether a member navigates to the meet point. */
    public static class NavigationStatus {
        private String userId;
        private String navigation;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setNavigation(String navigation) {
            this.navigation = navigation;
        }
    }
}
