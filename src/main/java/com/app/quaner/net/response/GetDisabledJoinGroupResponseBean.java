/*
 * Holds a single disabledJoinGroup setting string that can only be read.
 */
package com.app.quaner.net.response;

public class GetDisabledJoinGroupResponseBean {
    private String disabledJoinGroup;

    public String getDisabledJoinGroup() {
        return disabledJoinGroup;
    }
}
