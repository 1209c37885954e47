/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the chat groups of the user.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    public void loadAllGroups() {
    }

    public List<Object> getJoinedGroupsFromServer() throws HyphenateException {
        return new ArrayList<>();
    }
}
