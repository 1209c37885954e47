package com.app.quaner.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.quaner.R;
import com.app.quaner.activity.ChatShowActivity;
import com.app.quaner.groups.GroupAreaTest;
import com.app.quaner.utils.FileStorageUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** What the chat tests share: the groups area's users and groups, the device's gallery, messages. */
public abstract class ChatAreaTest extends GroupAreaTest {

    /** The user lets the app at the device's pictures and videos. */
    static void allowStorage() {
        shadowOf(app()).grantPermissions(FileStorageUtils.getStoragePermissions());
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static File file(String name, byte[] data) throws IOException {
        File file = new File(app().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A picture or video in the device's gallery (MediaStore), as the camera leaves one. */
    static Uri gallery(Uri collection, String name, String mime, byte[] data) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        Uri uri = app().getContentResolver().insert(collection, values);
        try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
            out.write(data);
        }
        return uri;
    }

    /** The logged-in user sends the messages to the group as its chat does, and they are through. */
    static void send(String hxGroupId, EMMessage... messages) {
        for (EMMessage message : messages) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
        waitFor(() -> messages[messages.length - 1].status() == EMMessage.Status.SUCCESS);
    }

    /** The page the viewer shows at its current item, once it is made. */
    static <T extends Fragment> T page(ChatShowActivity show, Class<T> type) {
        ViewPager pager = show.findViewById(R.id.view_pager);
        waitFor(() -> pager.getChildCount() > 0);
        return type.cast(pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()));
    }
}
