/*
 * Tests the search reached from a group's settings. A text search jumps to the chosen message in
 * the chat, and a grid of the chat's media opens the viewer at the tapped item and saves pictures
 * and videos to the device. Messages go out through ChatAreaTest's send, and at maps a message
 * type to its grid position. Because the viewer pages in the grid's order, the same position can
 * select a viewer page.
 */
package com.app.quaner.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.ChatShowActivity;
import com.app.quaner.activity.ChatShowImageFragemnt;
import com.app.quaner.activity.ChatShowVideoFragment;
import com.app.quaner.activity.QuanerSetActivity;
import com.app.quaner.activity.SearchImgVideoActivity;
import com.app.quaner.activity.SearchMessageActivity;
import com.app.quaner.net.response.GroupBean;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;

import standin.backend.Backend;

/** C3: message search in a group and the chat's pictures and videos, from the chat's settings. */
public class SearchTest extends ChatAreaTest {

    private SearchMessageActivity search(QuanerSetActivity settings) {
        settings.findViewById(R.id.search_message).performClick();
        return opened(settings, SearchMessageActivity.class);
    }

    /** Where the grid shows the first message of the type (the viewer pages in the same order). */
    private static int at(GridView grid, EMMessage.Type type) {
        // Scans from position 0 until an item has the wanted type; callers must only ask for types
        // the grid holds.
        int position = 0;
        while (((EMMessage) grid.getAdapter().getItem(position)).getType() != type) {
            position++;
        }
        return position;
    }

    @Test
    public void aFoundMessageIsShownInTheChat() throws IOException {
        people();
        GroupBean group = newGroup(friend);
        String id = group.getHuanXinGroupId();
        for (int i = 0; i < 25; i++) {
            // Of the 25 texts, only indices 2 and 12 contain the searched word; a file whose name
            // contains it follows.
            send(id, EMMessage.createTxtSendMessage(i == 2 ? "周末去爬山" : i == 12 ? "爬山带水" : "消息" + i, id));
        }
        send(id, EMMessage.createFileSendMessage(file("爬山路线.txt", new byte[]{1}).getAbsolutePath(), id));
        QuanerSetActivity settings = settings(group);
        SearchMessageActivity search = search(settings);
        EditText words = search.findViewById(R.id.search);
        ListView hits = search.findViewById(R.id.list);
        words.setText("爬山");
        // Clearing the words must hide the results list and show img_to, the way into the media
        // grid.
        words.setText("");
        assertEquals(View.GONE, hits.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.img_to).getVisibility());

        words.setText("爬山");
        // Only the two texts match; the file named with the word is not a hit.
        assertEquals(2, hits.getAdapter().getCount());
        hits.performItemClick(null, 1, 1);
        assertTrue(search.isFinishing());
        // Choosing a hit finishes both the search and the settings screens, which leaves the chat
        // in front.
        assertTrue(settings.isFinishing());
        ListView messages = chat.findViewById(R.id.lv_messages);
        passTime(100);
        // Hit 1 is text 12, so the chat list must have scrolled until position 12 is visible.
        assertTrue(messages.getFirstVisiblePosition() <= 12 && 12 <= messages.getLastVisiblePosition());
    }

    @Test
    public void theChatsPicturesAndVideosOpenAtTheTappedOneAndAreSaved() throws IOException {
        people();
        GroupBean group = newGroup(friend);
        String id = group.getHuanXinGroupId();
        Users.logIn(friend.getMobile());
        EMMessage sticker = EMMessage.createFileSendMessage(file("bigimg1", png()).getAbsolutePath(), id);
        sticker.setAttribute("type", "CustomGif");
        send(id, EMMessage.createTxtSendMessage("看照片", id),
                EMMessage.createVideoSendMessage(file("trip.mp4", new byte[]{1, 2, 3}).getAbsolutePath(), null, 3, id),
                EMMessage.createImageSendMessage(file("lake.png", png()).getAbsolutePath(), false, id),
                EMMessage.createFileSendMessage(file("plan.txt", new byte[]{4}).getAbsolutePath(), id), sticker);
        Users.logIn(me.getMobile());
        // All five of the friend's messages must have reached the first user before the grid is
        // opened.
        waitFor(() -> conversation(id).getAllMsgCount() == 5);
        allowStorage();

        SearchMessageActivity search = search(settings(group));
        search.findViewById(R.id.img_to).performClick();
        SearchImgVideoActivity media = opened(search, SearchImgVideoActivity.class);
        GridView grid = media.findViewById(R.id.gridView);
        // Five messages were sent and the grid shows three of them; at finds the image and the
        // video among these.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, at(grid, EMMessage.Type.IMAGE), 0);
        ChatShowActivity show = opened(media, ChatShowActivity.class);
        ChatShowImageFragemnt picture = page(show, ChatShowImageFragemnt.class);
        picture.getView().findViewById(R.id.image).performLongClick();
        dialog().findViewById(R.id.tv_save).performClick();
        waitForToast("图片保存成功");
        // Reads the first row of the Images collection; with no row the id is -1, so the byte
        // comparison can only pass if the save created an entry.
        try (Cursor saved = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null);
             InputStream in = app().getContentResolver().openInputStream(ContentUris.withAppendedId(
                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.moveToFirst() ? saved.getLong(0) : -1))) {
            assertArrayEquals(png(), Backend.readAll(in));
        }
        ((ViewPager) show.findViewById(R.id.view_pager)).setCurrentItem(at(grid, EMMessage.Type.VIDEO));
        // The save menu for a video opens on a long press of its click_ view, as the image page
        // does on its image.
        page(show, ChatShowVideoFragment.class).getView().findViewById(R.id.click_).performLongClick();
        passTime(0);
        dialog().findViewById(R.id.tv_save).performClick();
        waitForToast("视频已保存");
    }
}
