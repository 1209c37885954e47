/*
 * Tests the group trace screen opened from a group chat's menu. It shows mileage for today and in
 * total, ranks the members and exchanges the mileage for gold. Positions are recorded for each
 * user right after they register. The expected figures follow from those latitude steps. The trace
 * helper walks the real path of chat screen, menu dialog, location row and trace screen. A
 * separate test checks that the server refuses traces to non-members.
 */
package com.app.quaner.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.quaner.R;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.XingZongActivity;
import com.app.quaner.circle.LoggedInTest;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.FriendGroupIdInfoBean;
import com.app.quaner.net.request.TargetIdInfoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.QuanerSetDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.GroupModule;

/** G6: a group's trace from its chat's menu, its ranks and the exchange for gold. */
public class TraceTest extends LoggedInTest {

    /** The trace of the group, opened from its chat's menu. */
    private static XingZongActivity trace(String groupId) {
        // The chat is keyed by the IM group id, which the backend's GroupModule maps from the
        // app's group id.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra(ChatActivity.KEY_ID, backend.module(GroupModule.class).byId(groupId).hxGroupId)).setup().get();
        // Each poll taps the menu button again until the latest dialog is a showing
        // QuanerSetDialog. The test therefore does not depend on when the chat screen first
        // becomes able to open the menu.
        waitFor(() -> {
            Dialog menu = ShadowDialog.getLatestDialog();
            if (menu instanceof QuanerSetDialog && menu.isShowing()) {
                return true;
            }
            chat.findViewById(R.id.tv_right).performClick();
            return false;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_location).performClick();
        return opened(chat, XingZongActivity.class);
    }

    @Test
    public void theTraceShowsTheMileageRanksTheGroupAndIsExchangedForGold() {
        LoginOrRegisterResponseInfoBean friend = register();
        // The friend moves 0.01 degrees of latitude, about 1.11 km.
        position(30.0, 120.0);
        position(30.01, 120.0);
        LoginOrRegisterResponseInfoBean me = register();
        String group = group(friend);
        position(30.0, 120.0);
        // Me moves 0.05 degrees of latitude, about 5.56 km. This is the "5.56" expected for today
        // and in total.
        position(30.05, 120.0);

        XingZongActivity trace = trace(group);
        View screen = trace.getWindow().getDecorView();
        waitFor(() -> "5.56".equals(text(screen, R.id.tv_today)) && "5.56".equals(text(screen, R.id.tv_total)));
        assertEquals(me.getNickName(), text(screen, R.id.tv_user));
        ListView ranks = trace.findViewById(R.id.lv_ranks);
        // The ranks load asynchronously, so the test waits until the second row holds the friend
        // before reading the first.
        waitFor(() -> text(ranks.getAdapter().getView(1, null, ranks), R.id.today_name).equals(friend.getNickName()));
        View first = ranks.getAdapter().getView(0, null, ranks);
        assertEquals(me.getNickName(), text(first, R.id.today_name));
        assertEquals("5.56", text(first, R.id.today_km));
        assertEquals(me.getNickName(), text(first, R.id.total_name));
        assertEquals("1", text(first, R.id.first_rank_day));
        // Only two members have mileage, so the row at position 2 is kept invisible.
        assertEquals(View.INVISIBLE, ranks.getAdapter().getView(2, null, ranks).getVisibility());

        // Tapping the friend's rank switches the header to that member's name and today's 1.11 km.
        ranks.performItemClick(null, 1, 1);
        waitFor(() -> friend.getNickName().equals(text(screen, R.id.tv_user))
                && "1.11".equals(text(screen, R.id.tv_today)));

        trace.findViewById(R.id.btn_exchange).performClick();
        waitFor(() -> "兑换成功，请到圈宝明细查看".equals(toast()));
        // After the exchange the header returns to the current user.
        waitFor(() -> me.getNickName().equals(text(screen, R.id.tv_user)));
        // The exchange used up all the mileage. A second exchange is refused because less than 1
        // km remains.
        assertEquals("可兑换的行踪不足1公里", push(EventCode.HTTP_EXCHANGETRACE,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.EXCHANGETRACE)).getFailMessage());
    }

    @Test
    public void onlyTheGroupsMembersSeeItsTrace() {
        LoginOrRegisterResponseInfoBean friend = register();
        // This user creates the group with the friend. The next register() makes an outsider the
        // current user.
        register();
        String group = group(friend);
        register();
        FriendGroupIdInfoBean bean = new FriendGroupIdInfoBean();
        bean.setFriendGroupId(group);
        // The group trace is refused to the outsider. The member trace is refused with its own
        // message.
        assertFalse(push(EventCode.HTTP_GETTODAYTRACE, CommonUtils.getParams(bean, ActionType.GETTODAYTRACE)).isSuccess());
        TargetIdInfoBean member = new TargetIdInfoBean();
        member.setTargetId(friend.getId());
        assertEquals("不能查看对方的行踪", push(EventCode.HTTP_GETUSERTODAYTRACE,
                CommonUtils.getParams(member, ActionType.GETUSERTODAYTRACE)).getFailMessage());
    }
}
