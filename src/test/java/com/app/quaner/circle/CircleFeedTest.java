package com.app.quaner.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.quaner.R;
import com.app.quaner.activity.CircleActivity;
import com.app.quaner.activity.CropActivity;
import com.app.quaner.adapter.CircleAdapter;
import com.app.quaner.bean.EvalType;
import com.app.quaner.bean.EvaluatesBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.CircleIdInfoBean;
import com.app.quaner.net.request.CircleSetInfoBean;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.EvaluateFriendCircleInfoBean;
import com.app.quaner.net.response.CircleBeanResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.Base64;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import java.util.Arrays;
import java.util.Collections;

/** F2: the circle feed, and who may see and delete what. */
public class CircleFeedTest extends LoggedInTest {

    private static CircleAdapter adapter(CircleActivity circle) {
        ListView list = circle.findViewById(R.id.lv_circle);
        return (CircleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row of the post the circle screen shows at the position, as the list would show it. */
    private static View row(CircleActivity circle, int position) {
        ListView list = circle.findViewById(R.id.lv_circle);
        return adapter(circle).getView(position, null, list);
    }

    private static void send(CircleActivity circle, String text) {
        ((EditText) circle.findViewById(R.id.et_sendmessage)).setText(text);
        circle.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void theFeedTakesALikeACommentAReplyAndDeletesAnOwnPost() {
        LoginOrRegisterResponseInfoBean me = register();
        LoginOrRegisterResponseInfoBean friend = register();
        befriend(friend, me);
        post("朋友的动态", "0");
        loginAs(me);
        post("我的动态", "0");
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        waitFor(() -> adapter(circle).getCount() == 2);
        assertEquals(Arrays.asList("我的动态", "朋友的动态"), texts(adapter(circle).getData()));

        row(circle, 1).findViewById(R.id.rl_star).performClick();
        waitFor(() -> adapter(circle).getData().get(1).getCommends().size() == 1);
        assertEquals(me.getNickName(), adapter(circle).getData().get(1).getCommends().get(0).getComenNickName());

        row(circle, 1).findViewById(R.id.rl_pinglun).performClick();
        assertEquals(View.VISIBLE, circle.findViewById(R.id.ll_circle_extend).getVisibility());
        send(circle, "");
        assertEquals("请输入内容", toast());
        send(circle, "拍得真好");
        waitFor(() -> adapter(circle).getData().get(1).getEvaluates().size() == 1);

        loginAs(friend);
        EvaluateFriendCircleInfoBean comment = new EvaluateFriendCircleInfoBean();
        comment.setCircleId(adapter(circle).getData().get(0).getId());
        comment.setContent(Base64.encode("沙发".getBytes()));
        ok(EventCode.HTTP_EVALUATEFRIENDCIRCLE, CommonUtils.getParams(comment, ActionType.EVALUATEFRIENDCIRCLE));
        loginAs(me);
        CircleActivity again = Robolectric.buildActivity(CircleActivity.class).setup().get();
        waitFor(() -> adapter(again).getCount() == 2);
        MyListView comments = row(again, 0).findViewById(R.id.mlv_pingliun);
        comments.performItemClick(null, 0, 0);
        send(again, "谢谢");
        waitFor(() -> adapter(again).getData().get(0).getEvaluates().size() == 2);
        EvaluatesBean reply = adapter(again).getData().get(0).getEvaluates().get(1);
        assertEquals(EvalType.REVERT.getType(), reply.getEvalType());
        assertEquals(me.getNickName() + "回复" + friend.getNickName(), reply.getRevertNickName() + "回复" + reply.getEvalNickName());
        assertEquals("谢谢", new String(Base64.decode(reply.getEvalContent())));

        assertEquals(View.GONE, row(again, 1).findViewById(R.id.tv_delete).getVisibility());
        row(again, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> adapter(again).getCount() == 1);
        assertEquals(Collections.singletonList("朋友的动态"), texts(feed()));
    }

    @Test
    public void aPickedBackgroundPictureIsUploadedAndKept() throws IOException {
        register();
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        ListView list = circle.findViewById(R.id.lv_circle);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pic).performClick();
        Intent pick = shadowOf(circle).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(circle).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("bg.jpg"))));
        CropActivity crop = opened(circle, CropActivity.class);
        waitFor(() -> ((ImageView) crop.findViewById(R.id.crop_image)).getDrawable() != null);
        crop.findViewById(R.id.crop_done).performClick();
        shadowOf(circle).receiveResult(new Intent(circle, CropActivity.class), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> !CommonUtils.isEmpty(PreManager.get(app(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class).getBg()));
        String bg = PreManager.get(app(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class).getBg();
        assertTrue(bg.startsWith("upload/"));
        assertEquals(bg, userInfo().getBg());
    }

    @Test
    public void pagesComeBackWithTheirInvokerAndAShortPageEndsThem() {
        register();
        for (int i = 1; i <= 12; i++) {
            post("动态" + i, "0");
        }
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        waitFor(() -> adapter(circle).getCount() == 10);
        assertEquals(View.GONE, circle.findViewById(R.id.no_more).getVisibility());
        assertEquals("动态12", texts(adapter(circle).getData()).get(0));

        Event load = ok(EventCode.HTTP_LISTALLFRIENDCIRCLE,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTALLFRIENDCIRCLE, "load", 2, 10));
        CircleBeanResponseParams page = (CircleBeanResponseParams) load.getReturnParamAtIndex(0);
        assertEquals("load", page.getInvoker());
        assertEquals(Arrays.asList("动态2", "动态1"), texts(page.getInfo()));
    }

    /** A pull to refresh, as the user's finger starts it: the spinner shows and the list reloads. */
    static void pull(SwipeRefreshLayout refresh) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndTheNextOneLoads() throws Exception {
        register();
        post("动态1", "0");
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        waitFor(() -> adapter(circle).getCount() == 1);
        SwipeRefreshLayout refresh = circle.findViewById(R.id.srl_quanerlist);
        // The session has run out on the server: the list request fails.
        String session = PreManager.getCookie(app());
        PreManager.saveCookie(app(), "SESSION=expired");
        pull(refresh);
        waitFor(() -> "请先登录".equals(toast()));
        waitFor(() -> !refresh.isRefreshing());
        PreManager.saveCookie(app(), session);
        post("动态2", "0");
        pull(refresh);
        waitFor(() -> adapter(circle).getCount() == 2);
        assertFalse(refresh.isRefreshing());
    }

    /** A post of one stored picture or video, without text. */
    static void postMedia(String name, boolean video) throws IOException {
        CircleSetInfoBean bean = new CircleSetInfoBean();
        String url = backend.storeFile(name, Files.readAllBytes(picture("media.jpg").toPath()));
        bean.setResources(video ? Collections.emptyList() : Collections.singletonList(url));
        bean.setVideos(video ? url : null);
        ok(EventCode.HTTP_PUBLISHMYFRIENDCIRCLE, CommonUtils.getParams(bean, ActionType.PUBLISHMYFRIENDCIRCLE));
    }

    @Test
    public void aPictureOnlyPostShowsNoTextOfTheRowBeforeAndItsPictureFitsTheRow() throws IOException {
        register();
        post("有字的动态", "0");
        postMedia("one.jpg", false);
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        waitFor(() -> adapter(circle).getCount() == 2);
        ListView list = circle.findViewById(R.id.lv_circle);
        View row = row(circle, 1);
        adapter(circle).getView(0, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        GridView pictures = row.findViewById(R.id.mgv_pic);
        waitFor(() -> pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_pic).getLayoutParams().width != 0);
        View cell = pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_pic);
        assertTrue(cell.getLayoutParams().width > 0 && cell.getLayoutParams().height > 0);
    }

    @Test
    public void aVideoWhoseFrameCantBeReadKeepsItsPlaceholder() throws IOException {
        register();
        postMedia("clip.mp4", true);
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        waitFor(() -> adapter(circle).getCount() == 1);
        row(circle, 0);
        settle(1000);
        GridView video = row(circle, 0).findViewById(R.id.mgv_pic);
        assertEquals(View.VISIBLE, video.getAdapter().getView(0, null, video).findViewById(R.id.video).getVisibility());
    }

    @Test
    public void onlyTheAuthorDeletesAPost() {
        LoginOrRegisterResponseInfoBean me = register();
        LoginOrRegisterResponseInfoBean friend = register();
        befriend(me, friend);
        post("我的动态", "0");
        String id = feed().get(0).getId();
        loginAs(friend);
        CircleIdInfoBean bean = new CircleIdInfoBean();
        bean.setCircleId(id);
        Event refused = push(EventCode.HTTP_REMOVEMYFRIENDCIRCLE, CommonUtils.getParams(bean, ActionType.REMOVEMYFRIENDCIRCLE));
        assertFalse(refused.isSuccess());
        assertEquals("只能删除自己的动态", refused.getFailMessage());
        assertEquals(Collections.singletonList("我的动态"), texts(feed()));
    }

    @Test
    public void aPostIsSeenByTheFriendsItsSettingsLetIn() {
        LoginOrRegisterResponseInfoBean me = register();
        LoginOrRegisterResponseInfoBean listed = register();
        LoginOrRegisterResponseInfoBean other = register();
        LoginOrRegisterResponseInfoBean oneWay = register();
        befriend(listed, me);
        befriend(other, me);
        loginAs(oneWay);
        addContacts(me);
        loginAs(me);
        post("公开", "0");
        post("私密", "1");
        post("部分可见", "2", listed.getMobile());
        post("不给谁看", "3", listed.getMobile());

        assertEquals(Arrays.asList("不给谁看", "部分可见", "私密", "公开"), texts(feed()));
        loginAs(listed);
        assertEquals(Arrays.asList("部分可见", "公开"), texts(feed()));
        loginAs(other);
        assertEquals(Arrays.asList("不给谁看", "公开"), texts(feed()));
        loginAs(oneWay);
        assertTrue(feed().isEmpty());
    }
}
