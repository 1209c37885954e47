package com.app.quaner.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.quaner.R;
import com.app.quaner.activity.FriendCircleActivity;
import com.app.quaner.adapter.MyCircleAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.TargetIdInfoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.AddFriendAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** F3: a friend's circle and its access check. */
public class FriendCircleTest extends LoggedInTest {

    /** The friend's circle, opened with the friend's profile as the member list opens it. */
    private static FriendCircleActivity circleOf(LoginOrRegisterResponseInfoBean friend) {
        Intent intent = new Intent(app(), FriendCircleActivity.class).putExtra(FriendCircleActivity.FRIEND_INFO, friend);
        return Robolectric.buildActivity(FriendCircleActivity.class, intent).setup().get();
    }

    private static Event probe(LoginOrRegisterResponseInfoBean owner) {
        TargetIdInfoBean bean = new TargetIdInfoBean();
        bean.setTargetId(owner.getId());
        return push(EventCode.HTTP_LISTHISFRIENDCIRCLE, CommonUtils.getParams(bean, ActionType.LISTHISFRIENDCIRCLE));
    }

    @Test
    public void aFriendsCircleShowsTheirOwnPosts() {
        LoginOrRegisterResponseInfoBean me = register();
        LoginOrRegisterResponseInfoBean friend = register();
        befriend(friend, me);
        post("第一条", "0");
        post("第二条", "0");
        loginAs(me);
        post("我的", "0");
        FriendCircleActivity circle = circleOf(friend);
        ListView list = circle.findViewById(R.id.lv_circle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        MyCircleAdapter posts = (MyCircleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(Arrays.asList("第二条", "第一条"), texts(posts.getData()));
        assertEquals(friend.getNickName(), ((TextView) list.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndAPictureOnlyPostShowsNoTextOfTheRowBefore() throws Exception {
        LoginOrRegisterResponseInfoBean me = register();
        post("有字的动态", "0");
        FriendCircleActivity circle = circleOf(me);
        ListView list = circle.findViewById(R.id.lv_circle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        SwipeRefreshLayout refresh = circle.findViewById(R.id.srl_quanerlist);
        // The session has run out on the server: the list request fails.
        String session = PreManager.getCookie(app());
        PreManager.saveCookie(app(), "SESSION=expired");
        CircleFeedTest.pull(refresh);
        waitFor(() -> "请先登录".equals(toast()));
        waitFor(() -> !refresh.isRefreshing());
        PreManager.saveCookie(app(), session);
        CircleFeedTest.postMedia("one.jpg", false);
        CircleFeedTest.pull(refresh);
        waitFor(() -> list.getAdapter().getCount() == 4);
        MyCircleAdapter posts = (MyCircleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = posts.getView(1, null, list);
        posts.getView(0, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aCircleIsRefusedUnlessEachHasTheOtherInTheContacts() {
        LoginOrRegisterResponseInfoBean me = register();
        LoginOrRegisterResponseInfoBean stranger = register();
        loginAs(me);
        Event notMine = probe(stranger);
        assertFalse(notMine.isSuccess());
        assertEquals("他不在你的通讯录中,不能查看", notMine.getFailException().getMessage());
        circleOf(stranger);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddFriendAlertDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());

        addContacts(stranger);
        Event notTheirs = probe(stranger);
        assertEquals("你不在对方通讯录中", notTheirs.getFailException().getMessage());
        loginAs(stranger);
        assertTrue(probe(stranger).isSuccess());
    }

    @Test
    public void theOfferAddsOneWhoHasMeAndShowsTheirCircleAndClosesForAStranger() {
        LoginOrRegisterResponseInfoBean me = register();
        LoginOrRegisterResponseInfoBean knowsMe = register();
        addContacts(me);
        post("认识你", "0");
        LoginOrRegisterResponseInfoBean stranger = register();
        loginAs(me);
        for (LoginOrRegisterResponseInfoBean other : Arrays.asList(knowsMe, stranger)) {
            FriendCircleActivity circle = circleOf(other);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddFriendAlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_first).performClick();
            if (other == knowsMe) {
                ListView list = circle.findViewById(R.id.lv_circle);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
                MyCircleAdapter posts = (MyCircleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                assertEquals(Arrays.asList("认识你"), texts(posts.getData()));
            } else {
                waitFor(circle::isFinishing);
            }
            ShadowDialog.reset();
        }
    }
}
