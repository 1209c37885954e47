/*
 * Drives the profile editing screens and checks the saved user info afterwards. The screens cover
 * nickname, gender, avatar and online time. Each screen is built with Robolectric and given the
 * extras it reads, then driven through its views. A successful save is detected by the screen
 * finishing, and userInfo() then reads back the stored value. The avatar tests call
 * onActivityResult themselves, standing in for the gallery and crop screens' answers.
 */
package com.app.quaner.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.app.quaner.R;
import com.app.quaner.activity.CropActivity;
import com.app.quaner.activity.GenderActivity;
import com.app.quaner.activity.HeadActivity;
import com.app.quaner.activity.NameActivity;
import com.app.quaner.activity.OnLineTimeActivity;
import com.app.quaner.bean.GenderType;
import com.app.quaner.circle.LoggedInTest;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

/** G2: avatar, nickname, gender and online time. */
public class ProfileTest extends LoggedInTest {

    @Test
    public void theNicknameIsChangedAndAnEmptyOneIsRefused() {
        LoginOrRegisterResponseInfoBean me = register();
        NameActivity name = Robolectric.buildActivity(NameActivity.class,
                new Intent(app(), NameActivity.class).putExtra(NameActivity.KEY_DATA, me.getNickName())).setup().get();
        EditText edit = name.findViewById(R.id.edt_name);
        // The field is prefilled from the KEY_DATA extra, here the registered nickname.
        assertEquals(me.getNickName(), edit.getText().toString());
        // A single space is refused just like an empty entry, so the check ignores whitespace.
        edit.setText(" ");
        name.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入昵称", toast());
        edit.setText("小圈");
        name.findViewById(R.id.tv_right).performClick();
        // The screen finishes only once the change has been saved. Waiting for that makes the
        // following userInfo() read the new name.
        waitFor(name::isFinishing);
        assertEquals("小圈", userInfo().getNickName());
    }

    @Test
    public void theGenderIsChanged() {
        register();
        GenderActivity gender = Robolectric.buildActivity(GenderActivity.class,
                new Intent(app(), GenderActivity.class).putExtra(GenderActivity.KEY_DATA, GenderType.MALE.getType())).setup().get();
        gender.findViewById(R.id.rl_female).performClick();
        waitFor(gender::isFinishing);
        assertEquals(GenderType.FEMALE.getType(), userInfo().getGender());
    }

    @Test
    public void aPickedPictureIsCroppedAndBecomesTheAvatar() throws IOException {
        register();
        File picture = picture("head.jpg");
        // An empty KEY_DATA means the user has no avatar yet.
        HeadActivity head = Robolectric.buildActivity(HeadActivity.class,
                new Intent(app(), HeadActivity.class).putExtra(HeadActivity.KEY_DATA, "")).setup().get();
        // What the gallery hands back for the picture picked from it.
        head.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CropActivity crop = opened(head, CropActivity.class);
        // The done button is pressed only after the picture has loaded into the crop view.
        // Cropping needs the image.
        waitFor(() -> ((ImageView) crop.findViewById(R.id.crop_image)).getDrawable() != null);
        crop.findViewById(R.id.crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop screen's result intent is fed back to the head screen, as the system would
        // deliver it.
        head.onActivityResult(20, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(head::isFinishing);
        // The stored portrait url is a server path under "upload/", which shows the cropped
        // picture was uploaded.
        assertTrue(userInfo().getPortraitUrl().startsWith("upload/"));
    }

    @Test
    public void aPickedPictureWithoutAFilePathIsReportedNotFound() throws IOException {
        register();
        // A FileProvider Uri is a content Uri with no file path behind it. The head screen cannot
        // resolve it to a file.
        Uri shared = FileProvider.getUriForFile(app(), "com.app.quaner.provider", picture("shared.jpg"));
        HeadActivity head = Robolectric.buildActivity(HeadActivity.class,
                new Intent(app(), HeadActivity.class).putExtra(HeadActivity.KEY_DATA, "")).setup().get();
        // A provider that has no DATA column, as a photo app's content Uri.
        head.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(shared));
        assertEquals("找不到图片", toast());
        // Nothing is started, so no crop screen is opened for a picture that could not be found.
        assertNull(shadowOf(head).getNextStartedActivity());
    }

    @Test
    public void theOnlineTimeShowsTodayAndTheTotal() throws Exception {
        register();
        // The screen loads the user info asynchronously into its private userInfo field.
        OnLineTimeActivity online = Robolectric.buildActivity(OnLineTimeActivity.class).setup().get();
        // The texts start as "0" in the layout: wait for the screen to have read the user.
        Field user = OnLineTimeActivity.class.getDeclaredField("userInfo");
        user.setAccessible(true);
        waitFor(() -> {
            try {
                return user.get(online) != null;
            } catch (IllegalAccessException e) {
                // Wrapped because the lambda given to waitFor cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
        });
        // A newly registered user has no online time. Both texts therefore still read "0", but now
        // because of the loaded data.
        assertEquals("0", ((TextView) online.findViewById(R.id.day_line_time)).getText().toString());
        assertEquals("0", ((TextView) online.findViewById(R.id.count_line_time)).getText().toString());
    }
}
