/*
 * Covers writing a post on the circle: a picture handed in by intent or taken with the camera, the
 * choice of who may see it, and the refusal of an empty post. The main test makes me friends with
 * two users and posts to only one of them. It hands results between screens by hand with
 * receiveResult, then logs in as each friend to check the visibility rule in their feeds.
 */
package com.app.quaner.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.app.quaner.R;
import com.app.quaner.activity.CircleActivity;
import com.app.quaner.activity.CircleSetActivity;
import com.app.quaner.activity.NewCircleActivity;
import com.app.quaner.net.response.CircleBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;

/** F4: a new post with a picture and who sees it. */
public class NewCircleTest extends LoggedInTest {

    /** Lets only the named contact see the post, on the settings screen, and hands the result back. */
    private static void onlyFor(NewCircleActivity post, String contactName) {
        post.findViewById(R.id.rl_set).performClick();
        CircleSetActivity set = opened(post, CircleSetActivity.class);
        set.findViewById(R.id.rb_listed).performClick();
        ListView contacts = set.findViewById(R.id.lv_contact);
        // Two rows are expected because exactly two users were made my friends before this helper
        // runs.
        waitFor(() -> contacts.getCount() == 2);
        set.findViewById(R.id.tv_right).performClick();
        // Confirming with no contact ticked must be refused with a toast, which shows an empty
        // choice is checked before the screen closes.
        assertEquals("请选择好友", toast());
        for (int i = 0; i < contacts.getCount(); i++) {
            // The loop sets every row, so any earlier tick is cleared and exactly the row whose
            // item equals the name stays checked.
            contacts.setItemChecked(i, contactName.equals(contacts.getItemAtPosition(i)));
        }
        set.findViewById(R.id.tv_right).performClick();
        assertTrue(set.isFinishing());
        // The request intent is rebuilt here because the test only needs the settings screen's
        // result code and data to reach the post screen.
        shadowOf(post).receiveResult(new Intent(post, CircleSetActivity.class), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    @Test
    public void aPostWithAPictureSeenOnlyByTheChosenReachesTheirFeed() throws IOException {
        LoginOrRegisterResponseInfoBean me = register();
        LoginOrRegisterResponseInfoBean chosen = register();
        LoginOrRegisterResponseInfoBean other = register();
        // Befriending two users is what gives the settings list its two rows in onlyFor.
        befriend(other, me);
        befriend(chosen, me);
        loginAs(me);
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        circle.findViewById(R.id.iv_right).performClick();
        Intent started = shadowOf(circle).getNextStartedActivity();
        assertEquals(NewCircleActivity.class.getName(), started.getComponent().getClassName());

        // The picture comes in as the wish garden's share hands one over.
        NewCircleActivity post = Robolectric.buildActivity(NewCircleActivity.class,
                new Intent(started).putExtra("image_path", picture("wish.jpg").getAbsolutePath())).setup().get();
        GridView pictures = post.findViewById(R.id.mgv_pic);
        // One picture gives a grid count of 2, the same count the camera test waits for.
        waitFor(() -> pictures.getAdapter().getCount() == 2);
        onlyFor(post, "友" + chosen.getId());
        ((EditText) post.findViewById(R.id.edt_newcircle)).setText("只给你看");
        post.findViewById(R.id.iv_right).performClick();
        waitFor(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        // The circle screen gets a made-up OK result with no data, which is enough for it to
        // reload its list.
        shadowOf(circle).receiveResult(started, Activity.RESULT_OK, null);
        ListView list = circle.findViewById(R.id.lv_circle);
        waitFor(() -> list.getAdapter().getCount() == 3);
        loginAs(chosen);
        CircleBean seen = feed().get(0);
        assertEquals("只给你看", texts(Collections.singletonList(seen)).get(0));
        // The stored resources are a JSON array whose paths start with upload/, which shows the
        // picture was uploaded and not just kept on the device.
        assertTrue(seen.getResources().startsWith("[\"upload/"));
        loginAs(other);
        // The friend who was not chosen sees nothing, so the visibility rule is enforced by the
        // feed itself and not only by the post screen.
        assertTrue(feed().isEmpty());
    }

    @Test
    public void anEmptyPostIsNotSent() {
        register();
        NewCircleActivity post = Robolectric.buildActivity(NewCircleActivity.class).setup().get();
        post.findViewById(R.id.iv_right).performClick();
        // Sending with no text and no picture gives a toast, and the empty feed shows no request
        // reached the server.
        assertEquals("发表内容不能为空!", toast());
        assertTrue(feed().isEmpty());
    }

    @Test
    public void aPictureTakenWithTheCameraIsAddedToThePost() throws IOException {
        register();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewCircleActivity post = Robolectric.buildActivity(NewCircleActivity.class).setup().get();
        GridView pictures = post.findViewById(R.id.mgv_pic);
        // Intents queued while the screen was being set up are cleared, so the next one taken is
        // the camera's.
        shadowOf(post).clearNextStartedActivities();
        pictures.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_capture).performClick();
        Intent capture = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes the picture through the URI it was handed.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content URI is expected, so the test writes the picture through the content resolver
        // rather than to a file path.
        assertEquals("content", output.getScheme());
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(picture("camera.jpg").toPath()));
        }
        // The picture is written before the OK result is delivered, because the screen reads the
        // image when the result arrives.
        shadowOf(post).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> pictures.getAdapter().getCount() == 2);
    }
}
