package com.app.quaner.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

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

/** The members list of a group's settings: notifying a member, the user's own join notice. */
public class MembersTest extends ChatAreaTest {

    /** The texts of the logged-in user's system notices. */
    private static List<String> notices() {
        List<String> texts = new ArrayList<>();
        for (NoticeBean notice : ((ListNoticeResponseParams) ok(EventCode.HTTP_LISTNOTICE, CommonUtils.getParams(
                new EmptyInfoBean(), ActionType.LISTNOTICE, null, 1, 50)).getReturnParamAtIndex(0)).getInfo()) {
            texts.add(notice.getContent());
        }
        return texts;
    }

    @Test
    public void aTappedMemberIsNotifiedAndTheJoinNoticeSwitchesOff() {
        people();
        QuanerSetActivity settings = settings(group(friend));
        settings.findViewById(R.id.rl_member).performClick();
        MemberActivity members = opened(settings, MemberActivity.class);
        ListView list = members.findViewById(R.id.lv_member);
        list.performItemClick(null, 0, 0);
        waitForToast("不能通知自己");
        list.performItemClick(null, 1, 1);
        waitForToast("已通知Friend");
        TextView joinNotice = members.findViewById(R.id.tv_right);
        waitFor(() -> "进群通知：开".equals(joinNotice.getText().toString()));
        joinNotice.performClick();
        waitForToast("已关闭进群通知");
        assertEquals("进群通知：关", joinNotice.getText().toString());

        Users.logIn(friend.getMobile());
        assertTrue(notices().contains("Me在圈儿里提醒了你"));
        group(me);
        Users.logIn(me.getMobile());
        assertFalse(notices().contains("Friend邀请你加入了圈儿"));
    }
}
