/*
 * Holds a single joinGroup setting string that can only be read.
 */
package com.app.quaner.net.response;

public class GetJoinGroupResponseBean {
    private String joinGroup;

    public String getJoinGroup() {
        return joinGroup;
    }
}
