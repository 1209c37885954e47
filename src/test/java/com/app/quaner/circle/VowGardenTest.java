/*
 * Drives the wish-garden screens under Robolectric and checks each outcome both in the views and
 * through the app's own requests, read back by wishes(). A wish gets its place from a faked
 * place-picker result. It is then published and listed, and marking it fulfilled flips the row's
 * status. An empty wish produces a toast and no request. A listed wish is saved as a picture and
 * handed to a new post. A separate test needs no login: it only checks that destroying the
 * new-wish screen stops its location client.
 */
package com.app.quaner.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.MeetLocationActivity;
import com.app.quaner.activity.NewCircleActivity;
import com.app.quaner.activity.NewVowGardenActivity;
import com.app.quaner.activity.VowGardenActivity;
import com.app.quaner.bean.PositionBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.PublishMyWishBean;
import com.app.quaner.net.response.VowGardenBean;
import com.app.quaner.net.response.VowGardenResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.FileStorageUtils;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** F5: the wish garden, its wishes saved as pictures and shared to a new post. */
public class VowGardenTest extends LoggedInTest {

    /**
     * Reads the logged-in user's wishes as the backend holds them, by sending the list request
     * with an empty body; the wish list is the info of the first return parameter.
     */
    private static List<VowGardenBean> wishes() {
        return ((VowGardenResponseParams) ok(EventCode.HTTP_LISTMYWISH,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTMYWISH)).getReturnParamAtIndex(0)).getInfo();
    }

    /** The wish garden's publish icon opens the new wish; a place comes back from the place picker. */
    private static NewVowGardenActivity newWish(VowGardenActivity garden) {
        // The top-right icon starts the new-wish screen; opened() then builds that screen and
        // shows it.
        garden.findViewById(R.id.iv_right).performClick();
        NewVowGardenActivity wish = opened(garden, NewVowGardenActivity.class);
        wish.findViewById(R.id.selectLocation).performClick();
        PositionBean place = new PositionBean();
        place.setAddress("西湖断桥");
        place.setLat("30.259");
        place.setLng("120.151");
        // Fakes the place picker's answer: a RESULT_OK intent that carries the position under the
        // extra key the new-wish screen reads.
        shadowOf(wish).receiveResult(new Intent(wish, MeetLocationActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("key_MeetLocationActivity_data", place));
        return wish;
    }

    @Test
    public void aWishIsPublishedWrappedListedAndFulfilled() {
        register();
        VowGardenActivity garden = Robolectric.buildActivity(VowGardenActivity.class).setup().get();
        NewVowGardenActivity wish = newWish(garden);
        ((EditText) wish.findViewById(R.id.content)).setText("愿家人身体健康平安喜乐万事如意心想事成");
        wish.findViewById(R.id.iv_right).performClick();
        // Publishing first asks for confirmation; tv_second is the dialog button that goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        waitFor(wish::isFinishing);
        // The garden started the new wish for a result, so the new wish's result code is handed
        // back by hand (with no data), and the garden reloads its list.
        shadowOf(garden).receiveResult(new Intent(garden, NewVowGardenActivity.class), shadowOf(wish).getResultCode(), null);

        ListView list = garden.findViewById(R.id.lv_vowgarden);
        waitFor(() -> list.getAdapter().getCount() == 1);
        VowGardenBean published = wishes().get(0);
        // The 19 characters come back with a line break after the 14th, so the stored text is
        // wrapped at 14 characters per line.
        assertEquals("愿家人身体健康平安喜乐万事如\n意心想事成", published.getContent());
        assertEquals("西湖断桥", published.getAddress());
        assertEquals("1", published.getTimes());

        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("未了", ((TextView) row.findViewById(R.id.status_)).getText().toString());
        row.findViewById(R.id.status).performClick();
        // The row is rebuilt through getView on each poll, because the status text is only updated
        // once the adapter's data changes.
        waitFor(() -> "已了".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.status_)).getText().toString()));
        assertEquals("1", wishes().get(0).getComplete());
    }

    @Test
    public void aClosedNewWishStopsItsLocationClient() throws ReflectiveOperationException {
        ActivityController<NewVowGardenActivity> wish = Robolectric.buildActivity(NewVowGardenActivity.class).setup();
        // mLocClient is private, so it is read by reflection; setup() has already run onCreate to
        // onResume, so the client should be running.
        Field client = NewVowGardenActivity.class.getDeclaredField("mLocClient");
        client.setAccessible(true);
        LocationClient location = (LocationClient) client.get(wish.get());
        assertTrue(location.isStarted());
        wish.get().finish();
        // finish() alone does not destroy the screen under Robolectric; the controller has to step
        // it through pause, stop and destroy.
        wish.pause().stop().destroy();
        assertFalse(location.isStarted());
    }

    @Test
    public void anEmptyWishIsNotSent() {
        register();
        VowGardenActivity garden = Robolectric.buildActivity(VowGardenActivity.class).setup().get();
        NewVowGardenActivity wish = newWish(garden);
        // Publishing with the content left empty must fail before any request is sent; the place
        // is still set, so the content is the only thing missing.
        wish.findViewById(R.id.iv_right).performClick();
        assertEquals("请输入愿望!", toast());
        assertTrue(wishes().isEmpty());
    }

    @Test
    public void aWishIsSavedAsAPictureAndSharedToANewPost() {
        register();
        PublishMyWishBean bean = new PublishMyWishBean();
        bean.setContent("愿望");
        bean.setPlace("西湖");
        bean.setAddress("西湖断桥");
        // The wish is published by request rather than through the screens, so this test starts
        // from a garden that already lists it.
        ok(EventCode.HTTP_PUBLISHMYWISH, CommonUtils.getParams(bean, ActionType.PUBLISHMYWISH));
        // Saving the picture needs storage permission; granting it up front keeps a permission
        // prompt from stopping the save.
        shadowOf(app()).grantPermissions(FileStorageUtils.getStoragePermissions());
        VowGardenActivity garden = Robolectric.buildActivity(VowGardenActivity.class).setup().get();
        ListView list = garden.findViewById(R.id.lv_vowgarden);
        // Waits for the row to be laid out, because the share button is taken from the shown child
        // view, not from a fresh getView.
        waitFor(() -> list.getChildCount() == 1);
        View share = list.getChildAt(0).findViewById(R.id.share);
        share.performClick();
        // The share dialog's tv_capture saves the wish as a picture, which shows the success
        // toast; tv_pic, used next, opens a new post instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_capture).performClick();
        waitFor(() -> "保存成功".equals(toast()));
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pic).performClick();
        // peekNextStartedActivity only looks and leaves the intent in place;
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(garden).peekNextStartedActivity() != null);
        Intent post = shadowOf(garden).getNextStartedActivity();
        assertEquals(NewCircleActivity.class.getName(), post.getComponent().getClassName());
        // The post receives the saved picture's path under image_path, and the file must be
        // non-empty.
        assertTrue(new File(post.getStringExtra("image_path")).length() > 0);
    }
}
