/*
 * Checks that tapping a member in a group's member list sends them a notice and that tapping
 * yourself is refused. It then logs in as the friend and reads their notices through the
 * list-notice request.
 */
package com.app.quaner.chat;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.MemberActivity;
import com.app.quaner.activity.QuanerSetActivity;
import com.app.quaner.bean.NoticeBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.ListNoticeResponseParams;
import com.app.quaner.utils.CommonUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The members list of a group's settings: notifying a member. */
public class MembersTest extends ChatAreaTest {

    /** The texts of the logged-in user's system notices. */
    private static List<String> notices() {
        List<String> texts = new ArrayList<>();
        // Takes the first return parameter of the list-notice response and collects each notice's
        // content.
        for (NoticeBean notice : ((ListNoticeResponseParams) ok(EventCode.HTTP_LISTNOTICE, CommonUtils.getParams(
                new EmptyInfoBean(), ActionType.LISTNOTICE, null, 1, 50)).getReturnParamAtIndex(0)).getInfo()) {
            texts.add(notice.getContent());
        }
        return texts;
    }

    @Test
    public void aTappedMemberIsNotified() {
        people();
        QuanerSetActivity settings = settings(newGroup(friend));
        settings.findViewById(R.id.rl_member).performClick();
        MemberActivity members = opened(settings, MemberActivity.class);
        ListView list = members.findViewById(R.id.lv_member);
        // Position 0 is the logged-in user's own entry, which is refused with a toast; position 1
        // is the friend.
        list.performItemClick(null, 0, 0);
        waitForToast("不能通知自己");
        list.performItemClick(null, 1, 1);
        waitForToast("已通知Friend");
        Users.logIn(friend.getMobile());
        // The notice is checked from the friend's side, after switching accounts.
        assertTrue(notices().contains("Me在圈儿里提醒了你"));
    }
}
