/*
 * Tests stickers, which the app keeps as a JSON array of strings under AppContext.KEY_BIG_IMG. Two
 * tests seed that array directly and read it back after moving, deleting or adding in
 * ManagerBigImgActivity. The first test goes from the chat's sticker panel to the manager and on
 * to the picture selector. It then sends the added sticker and checks that the friend's side
 * downloads the same bytes. The manager's grid has an add cell at position 0, so grid position n
 * shows sticker n-1, and pick returns a picked path by calling PictureSelectionConfig.listener.
 */
package com.app.quaner.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.quaner.AppContext;
import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.ManagerBigImgActivity;
import com.app.quaner.net.DownLoadUtils;
import com.app.quaner.net.response.GroupBean;
import com.baidu.tts.tools.SharedPreferencesUtils;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

import standin.backend.Backend;

/** C5: stickers, managed from the chat's sticker panel and sent in the chat. */
public class StickersTest extends ChatAreaTest {

    /** The gallery hands the picked picture back, as PictureSelector does when the user is done. */
    private static void pick(String path) {
        // Only the path is set on the LocalMedia, so the app must work from the path alone.
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    private static void tap(GridView grid, int position) {
        // The position is passed both as the position and as the id.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void aStickerFromTheGalleryIsSentAndTheOtherSideFetchesIt() throws IOException {
        people();
        GroupBean group = newGroup(friend);
        String id = group.getHuanXinGroupId();
        allowStorage();
        Uri smile = gallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "smile.png", "image/png", png());
        chat(group);
        chat.findViewById(R.id.tv_sticker).performClick();
        GridView panel = chat.findViewById(R.id.gv_sticker);
        tap(panel, 0);
        // The manager is built from the intent the chat started, so it receives whatever extras
        // the chat put on it.
        ActivityController<ManagerBigImgActivity> manager = Robolectric.buildActivity(ManagerBigImgActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        GridView stickers = manager.get().findViewById(R.id.gridView);
        tap(stickers, 0);
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(),
                shadowOf(manager.get()).getNextStartedActivity().getComponent().getClassName());
        // A path with no file behind it gives a toast and adds nothing; the grid keeps just its
        // add cell.
        pick(new File(app().getFilesDir(), "gone.png").getAbsolutePath());
        assertTrue(ShadowToast.showedToast("找不到图片"));
        assertEquals(1, stickers.getAdapter().getCount());
        // A gallery content URI is accepted as the path, so a second cell appears.
        pick(smile.toString());
        assertEquals(2, stickers.getAdapter().getCount());
        // After the manager is destroyed, the chat's panel must show the new sticker as well.
        manager.pause().stop().destroy();
        assertEquals(2, panel.getAdapter().getCount());

        // Panel position 1 is the added sticker; tapping it sends a message marked with type
        // "CustomGif".
        tap(panel, 1);
        EMMessage sent = conversation(id).getLastMessage();
        assertEquals("CustomGif", sent.getStringAttribute("type", null));
        waitFor(() -> sent.status() == EMMessage.Status.SUCCESS);
        String url = ((EMFileMessageBody) sent.getBody()).getRemoteUrl();
        Users.logIn(friend.getMobile());
        waitFor(() -> conversation(id).getAllMsgCount() == 1);
        chat(group);
        ListView rows = chat.findViewById(R.id.lv_messages);
        waitFor(() -> ((ImageView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_pic)).getDrawable() != null);
        // The friend's copy sits in the image directory under the remote URL's last path segment,
        // and its bytes must equal the PNG sent.
        File fetched = new File(new DownLoadUtils(app()).getImageDir(app()), url.substring(url.lastIndexOf('/') + 1));
        try (FileInputStream in = new FileInputStream(fetched)) {
            assertArrayEquals(png(), Backend.readAll(in));
        }
    }

    @Test
    public void movingKeepsTheOrderAndDeletingTakesTheSelected() {
        // Seeds four stickers, so grid positions 1 to 4 are a, b, c and d.
        SharedPreferencesUtils.putString(app(), AppContext.KEY_BIG_IMG, "[\"a\",\"b\",\"c\",\"d\"]");
        ManagerBigImgActivity manager = Robolectric.buildActivity(ManagerBigImgActivity.class).setup().get();
        GridView grid = manager.findViewById(R.id.gridView);
        manager.findViewById(R.id.tv_right).performClick();
        // tv_right entered edit mode; moving with nothing selected must save the list unchanged.
        manager.findViewById(R.id.move).performClick();
        assertEquals("[\"a\",\"b\",\"c\",\"d\"]", SharedPreferencesUtils.getString(app(), AppContext.KEY_BIG_IMG));
        // Selects d and then b; the move puts the selection first in list order, not tap order,
        // which gives ["b","d","a","c"].
        tap(grid, 4);
        tap(grid, 2);
        manager.findViewById(R.id.move).performClick();
        assertEquals("[\"b\",\"d\",\"a\",\"c\"]", SharedPreferencesUtils.getString(app(), AppContext.KEY_BIG_IMG));
        // After the move, position 3 is "a"; b and d stay selected from before, so the delete
        // removes three and leaves ["c"].
        tap(grid, 3);
        manager.findViewById(R.id.del).performClick();
        manager.findViewById(R.id.tv_right).performClick();
        assertEquals("[\"c\"]", SharedPreferencesUtils.getString(app(), AppContext.KEY_BIG_IMG));
        // Two cells remain: the add cell and "c".
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void aStickerAddedWhileOthersAreSelectedLeavesTheSelectionOnThem() throws IOException {
        allowStorage();
        Uri smile = gallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "smile.png", "image/png", png());
        SharedPreferencesUtils.putString(app(), AppContext.KEY_BIG_IMG, "[\"a\",\"b\"]");
        ManagerBigImgActivity manager = Robolectric.buildActivity(ManagerBigImgActivity.class).setup().get();
        GridView grid = manager.findViewById(R.id.gridView);
        manager.findViewById(R.id.tv_right).performClick();
        // Selects b at position 2; position 0, the add cell, opens the picker even in edit mode.
        tap(grid, 2);
        tap(grid, 0);
        pick(smile.toString());
        manager.findViewById(R.id.del).performClick();
        String left = SharedPreferencesUtils.getString(app(), AppContext.KEY_BIG_IMG);
        // The list becomes the new sticker, then "a", then "b"; b stays selected and is deleted,
        // so the list ends with "a" after another entry, and the new sticker is kept.
        assertTrue(left, left.endsWith(",\"a\"]"));
    }
}
