package com.app.quaner.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.quaner.AppTest;
import com.app.quaner.Users;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.UpdateUserInfoBean;
import com.app.quaner.net.request.UploadAddressListBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the groups and contacts tests share: users, contacts and the app's main screen. */
public abstract class AreaTest extends AppTest {

    /** Registers a user through the login screen with the nickname; the app stays logged in as it. */
    protected static LoginOrRegisterResponseInfoBean user(String nickName) {
        LoginOrRegisterResponseInfoBean user = Users.loggedIn(Users.newPhone());
        UpdateUserInfoBean bean = new UpdateUserInfoBean();
        bean.setNickName(nickName);
        ok(EventCode.HTTP_UPDATEUSERINFO, CommonUtils.getParams(bean, ActionType.UPDATEUSERINFO));
        return user;
    }

    /** Puts the users into the logged-in user's address list, each under the name given (null: none). */
    protected static void contacts(Object... usersAndNames) {
        List<UploadAddressListBean> list = new ArrayList<>();
        for (int i = 0; i < usersAndNames.length; i += 2) {
            UploadAddressListBean bean = new UploadAddressListBean();
            bean.setMobile(((LoginOrRegisterResponseInfoBean) usersAndNames[i]).getMobile());
            bean.setName((String) usersAndNames[i + 1]);
            list.add(bean);
        }
        ok(EventCode.HTTP_UPLOADADDRESSLIST, new CommonUtils().getParamsByList(list, ActionType.UPLOADADDRESSLIST));
    }

    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void waitForRows(ListView list, int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** The screen the given one started for a result last, created and shown. */
    protected static <T extends Activity> T openedForResult(Activity from, Class<T> type) {
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivityForResult().intent.getComponent().getClassName());
        return opened(from, type);
    }

    /** Hands the finished screen's result back to the one that started it for a result. */
    protected static void returnResult(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
