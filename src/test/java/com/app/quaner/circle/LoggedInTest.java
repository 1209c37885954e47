package com.app.quaner.circle;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.app.quaner.AppTest;
import com.app.quaner.Users;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.CircleSetInfoBean;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.UploadAddressListBean;
import com.app.quaner.net.request.UploadPostionBean;
import com.app.quaner.net.response.CircleBean;
import com.app.quaner.net.response.CircleBeanResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.Base64;
import com.app.quaner.utils.CommonUtils;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tests of the look and me tabs: users made through the login screen (Users), and contacts,
 * posts, groups, positions and wallets made through the app's own requests.
 */
public abstract class LoggedInTest extends AppTest {
    /** Registers a new user through the login screen; the app is left logged in as it. */
    protected static LoginOrRegisterResponseInfoBean register() {
        return Users.loggedIn(Users.newPhone());
    }

    /** Logs the app in as the user through the login screen. */
    protected static LoginOrRegisterResponseInfoBean loginAs(LoginOrRegisterResponseInfoBean user) {
        return Users.logIn(user.getMobile());
    }

    /** The logged-in user adds the others to the contacts, as adding a friend uploads them. */
    protected static void addContacts(LoginOrRegisterResponseInfoBean... others) {
        List<UploadAddressListBean> list = new ArrayList<>();
        for (LoginOrRegisterResponseInfoBean other : others) {
            UploadAddressListBean bean = new UploadAddressListBean();
            bean.setMobile(other.getMobile());
            bean.setName("友" + other.getId());
            list.add(bean);
        }
        ok(EventCode.HTTP_UPLOADADDRESSLIST, new CommonUtils().getParamsByList(list, ActionType.UPLOADADDRESSLIST));
    }

    /** Each has the other in the contacts; the app is left logged in as the first. */
    protected static void befriend(LoginOrRegisterResponseInfoBean first, LoginOrRegisterResponseInfoBean second) {
        loginAs(second);
        addContacts(first);
        loginAs(first);
        addContacts(second);
    }

    /** The logged-in user posts a text to the circle, seen as the status says (CircleSetActivity's values). */
    protected static void post(String text, String status, String... mobiles) {
        CircleSetInfoBean bean = new CircleSetInfoBean();
        bean.setDescription(Base64.encode(text.getBytes()));
        bean.setStatus(status);
        bean.setSettings(Arrays.asList(mobiles));
        ok(EventCode.HTTP_PUBLISHMYFRIENDCIRCLE, CommonUtils.getParams(bean, ActionType.PUBLISHMYFRIENDCIRCLE));
    }

    /** The logged-in user's feed as the circle screen asks for its first page. */
    protected static List<CircleBean> feed() {
        Event event = ok(EventCode.HTTP_LISTALLFRIENDCIRCLE,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTALLFRIENDCIRCLE, "refresh", 1, 10));
        return ((CircleBeanResponseParams) event.getReturnParamAtIndex(0)).getInfo();
    }

    protected static List<String> texts(List<CircleBean> posts) {
        List<String> texts = new ArrayList<>();
        for (CircleBean post : posts) {
            texts.add(new String(Base64.decode(post.getDescription())));
        }
        return texts;
    }

    /** The logged-in user creates a group with the others, as the groups tab does; returns its server id. */
    protected static String group(LoginOrRegisterResponseInfoBean... others) {
        return groupInfo(newGroup(others).getHuanXinGroupId()).getId();
    }

    /** The logged-in user's position, uploaded as the main screen uploads each fix. */
    protected static void position(double lat, double lng) {
        UploadPostionBean bean = new UploadPostionBean();
        bean.setLat(String.valueOf(lat));
        bean.setLng(String.valueOf(lng));
        ok(EventCode.HTTP_SETUSERPOS, CommonUtils.getParams(bean, ActionType.SETUSERPOS));
    }

    /**
     * The logged-in user opens the wallet with an SMS code and charges it with Alipay; the test
     * marks the charge paid, as the payment service would.
     */
    protected static void wallet(LoginOrRegisterResponseInfoBean user, String yuan) {
        openWallet(user);
        chargePaid(user, yuan);
    }

    /** The user as the server now answers GETUSERINFO for the logged-in user. */
    protected static LoginOrRegisterResponseInfoBean userInfo() {
        Event event = ok(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
        return ((LoginRegisterResponseParams) event.getReturnParamAtIndex(0)).getInfo().get(0);
    }

    /** A picture file on the device, as the gallery or the camera leaves one. */
    protected static File picture(String name) throws IOException {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The text of the last toast, once the toasts posted so far are shown. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
