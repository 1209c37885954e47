/*
 * Exercises the chat's picture and video viewers: a video picked through the chat's "more" menu is
 * sent and played, avatars open large or fail to load, the image viewer deletes an entry and
 * returns the rest, and a picture save is not reported once the user has swiped away. Users and a
 * group come from the inherited people and newGroup. Users.logIn switches accounts so the friend's
 * portrait and messages are in place before the test logs back in as the first user. Media comes
 * from ChatAreaTest's png, file and gallery helpers, and send waits until the last message it
 * sends has succeeded.
 */
package com.app.quaner.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.ChatShowActivity;
import com.app.quaner.activity.ChatShowImageFragemnt;
import com.app.quaner.activity.ChatShowVideoFragment;
import com.app.quaner.activity.ImageGridActivity;
import com.app.quaner.activity.ImagePagerActivity;
import com.app.quaner.activity.ImageViewActivity;
import com.app.quaner.im.ui.EaseShowVideoActivity;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.UpdateUserInfoBean;
import com.app.quaner.net.response.GroupBean;
import com.app.quaner.utils.CommonUtils;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** C4: the image and video viewers, from the chat and from a new post. */
public class ImageViewersTest extends ChatAreaTest {

    /**
     * Sets the logged-in user's portrait URL with the update-user-info request; the first test
     * uses it once with a path where no file is stored and once with a file the backend did store.
     */
    private static void portrait(String url) {
        UpdateUserInfoBean bean = new UpdateUserInfoBean();
        bean.setPortraitUrl(url);
        ok(EventCode.HTTP_UPDATEUSERINFO, CommonUtils.getParams(bean, ActionType.UPDATEUSERINFO));
    }

    /** The row of the chat's message at the position, as the list shows it. */
    private View row(int position) {
        // getView with a null convertView builds a new row on each call, so each check sees the
        // adapter's current state and not a recycled view.
        ListView rows = chat.findViewById(R.id.lv_messages);
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void aVideoPickedInTheChatIsSentAndPlaysAndPicturesShowLarge() throws IOException {
        people();
        GroupBean group = newGroup(friend);
        String id = group.getHuanXinGroupId();
        // The first user's portrait points where nothing is stored, so tapping that user's avatar
        // later must fail.
        portrait("upload/gone.png");
        Users.logIn(friend.getMobile());
        portrait(backend.storeFile("friend.png", png()));
        // The friend's text is the chat's first message, so it is row 0 and the video sent later
        // is row 1.
        send(id, EMMessage.createTxtSendMessage("我的新头像", id));
        Users.logIn(me.getMobile());
        allowStorage();
        // Exactly one video is put in the gallery, so the picker grid must show exactly one item.
        gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.mp4", "video/mp4", new byte[]{1, 2, 3});

        chat(group);
        chat.findViewById(R.id.tv_more).performClick();
        dialog().findViewById(R.id.tv_video).performClick();
        ImageGridActivity picker = openedForResult(chat, ImageGridActivity.class);
        GridView videos = picker.findViewById(R.id.gridView);
        assertEquals(1, videos.getAdapter().getCount());
        videos.performItemClick(null, 0, 0);
        returnResult(chat, picker);
        // The chosen video is sent from the chat, so it is the conversation's newest message.
        EMMessage video = conversation(id).getLastMessage();
        assertEquals(EMMessage.Type.VIDEO, video.getType());
        waitFor(() -> video.status() == EMMessage.Status.SUCCESS);

        row(1).findViewById(R.id.fl_pic).performClick();
        ChatShowActivity show = opened(chat, ChatShowActivity.class);
        // page waits until the pager has children, then takes the fragment at its current item,
        // which here is the tapped video.
        page(show, ChatShowVideoFragment.class).getView().findViewById(R.id.click_).performClick();
        VideoView player = opened(show, EaseShowVideoActivity.class).findViewById(R.id.video_view);
        assertTrue(shadowOf(player).getVideoPath().endsWith(".mp4"));

        // The avatar's click listener is attached only once the row's data has loaded, so the test
        // waits for it on fresh rows.
        waitFor(() -> row(0).findViewById(R.id.iv_head).hasOnClickListeners());
        row(0).findViewById(R.id.iv_head).performClick();
        ImagePagerActivity large = opened(chat, ImagePagerActivity.class);
        // The loading view turning GONE marks the end of the load; the image must then hold a
        // drawable.
        waitFor(() -> large.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertNotNull(((ImageView) large.findViewById(R.id.image)).getDrawable());
        row(1).findViewById(R.id.iv_head).performClick();
        ImagePagerActivity missing = opened(chat, ImagePagerActivity.class);
        // The first user's portrait was never stored, so the pager shows an error toast and
        // finishes.
        waitForToast("下载错误,图片无法显示");
        assertTrue(missing.isFinishing());
    }

    @Test
    public void deletingInTheImageViewerReturnsTheRest() {
        // Opens on index 1 of three paths, with deleting allowed.
        Intent intent = new Intent(app(), ImageViewActivity.class)
                .putExtra(ImageViewActivity.KEY_DATA, new ArrayList<>(Arrays.asList("upload/a.png", "upload/b.png", "upload/c.png")))
                .putExtra(ImageViewActivity.KEY_INDEX, 1)
                .putExtra(ImageViewActivity.KEY_NEEDELETE, true);
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        // The label is one-based: index 1 shows "2 / 3", and moving to index 2 shows "3 / 3".
        assertEquals("2 / 3", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3 / 3", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        // tv_right deletes the current page (index 2, "upload/c.png"), then finishes with
        // RESULT_OK and the two remaining paths under KEY_RESULE.
        viewer.findViewById(R.id.tv_right).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(Arrays.asList("upload/a.png", "upload/b.png"),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra(ImageViewActivity.KEY_RESULE));
    }

    @Test
    public void aPictureLeftWhileItsSaveDownloadsIsNotSaved() throws IOException, InterruptedException {
        people();
        String id = newGroup(friend).getHuanXinGroupId();
        Users.logIn(friend.getMobile());
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            send(id, EMMessage.createImageSendMessage(file(name, png()).getAbsolutePath(), false, id));
        }
        Users.logIn(me.getMobile());
        waitFor(() -> conversation(id).getAllMsgCount() == 3);
        allowStorage();
        // ChatShowActivity takes its messages from the static allMessage, so it must be set before
        // the activity is built.
        ChatShowActivity.allMessage = conversation(id).getAllMessages();
        ChatShowActivity show = Robolectric.buildActivity(ChatShowActivity.class).setup().get();
        page(show, ChatShowImageFragemnt.class).getView().findViewById(R.id.image).performLongClick();
        dialog().findViewById(R.id.tv_save).performClick();
        // The download ends and posts to the page, which the user swipes away before that runs.
        File local = new File(((EMFileMessageBody) ChatShowActivity.allMessage.get(0).getBody()).getLocalUrl());
        // Polls at most 500 times, 20 ms apart (about 10 s), until the local file is as long as
        // the PNG; the loop ends early when it is, and simply ends if it never is.
        for (int i = 0; i < 500 && local.length() < png().length; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        ((ViewPager) show.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        settle(500);
        // showedToast looks at every toast shown so far, so a success toast at any point fails the
        // test.
        assertFalse(ShadowToast.showedToast("图片保存成功"));
    }
}
