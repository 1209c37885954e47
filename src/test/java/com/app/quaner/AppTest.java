package com.app.quaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import com.app.quaner.bean.ValidCodeType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.CodeBean;
import com.app.quaner.net.request.GetGroupInfoBean;
import com.app.quaner.net.request.GetValidShortCodeInfo;
import com.app.quaner.net.request.UploadAddressListBean;
import com.app.quaner.net.request.WalletMoneyBean;
import com.app.quaner.net.response.GetGroupInfoByIdParams;
import com.app.quaner.net.response.GroupBean;
import com.app.quaner.net.response.GroupBeanInfo;
import com.app.quaner.net.response.ListMyGroupResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;
import standin.backend.WalletModule;

/** Base of the app's tests: the backend stand-in runs and every request of the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The pay password openWallet sets. */
    protected static final String PAY_PWD = "123456";

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /**
     * FileProvider keeps the folders it read first in a static cache, while each test has folders
     * of its own: the cache is emptied, so each test's provider reads its own folders.
     */
    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    /**
     * Lets the main looper run until the condition holds, for up to 10 s; the app's clock moves on
     * meanwhile, so its delayed posts and timers run too.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper run for a while of the app's own time (delayed posts, countdowns). */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Pushes a request as the screens do and waits for its answer. */
    public static Event push(int eventCode, Object... params) {
        Event[] answer = new Event[1];
        AndroidEventManager.getInstance().pushEventEx(eventCode, event -> answer[0] = event, params);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Pushes a request that must succeed. */
    public static Event ok(int eventCode, Object... params) {
        Event event = push(eventCode, params);
        assertTrue(event.getFailMessage(), event.isSuccess());
        return event;
    }

    /** Runs a request with the bean through the app's own runners and gives its answer. */
    public static Event request(int eventCode, String action, Object bean) {
        return push(eventCode, CommonUtils.getParams(bean, action));
    }

    /** Lets the time pass on the wall clock (answers come in meanwhile), where a test waits for nothing to happen. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the toast (the app's toasts are posted to the main thread). */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the toast shown last, once the main looper has shown what was posted. */
    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The screen the given one started last, created and shown. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A new user, registered through the login screen; the app is left logged in as it. */
    public static LoginOrRegisterResponseInfoBean newUser() {
        return Users.loggedIn(Users.newPhone());
    }

    /** Logs the app in as the user again, through the login screen, and waits until his chat knows the groups. */
    public static LoginOrRegisterResponseInfoBean logIn(LoginOrRegisterResponseInfoBean user, String... hxGroupIds) {
        LoginOrRegisterResponseInfoBean again = Users.logIn(user.getMobile());
        for (String hx : hxGroupIds) {
            knows(hx);
        }
        return again;
    }

    /** Waits until the logged-in user's chat knows the group. */
    public static void knows(String hxGroupId) {
        waitFor(() -> EMClient.getInstance().groupManager().getGroup(hxGroupId) != null);
    }

    /** A group the logged-in user makes with the members, by the app's own request. */
    public static GroupBean newGroup(LoginOrRegisterResponseInfoBean... members) {
        List<UploadAddressListBean> list = new ArrayList<>();
        for (LoginOrRegisterResponseInfoBean member : members) {
            UploadAddressListBean bean = new UploadAddressListBean();
            bean.setMobile(member.getMobile());
            list.add(bean);
        }
        Event created = ok(EventCode.HTTP_CREATEFRIENDGROUP, new CommonUtils().getParamsByList(list, ActionType.CREATEFRIENDGROUP));
        return ((ListMyGroupResponseParams) created.getReturnParamAtIndex(0)).getInfo().get(0);
    }

    /** The group, by its chat id, as the logged-in member gets it. */
    public static GroupBeanInfo groupInfo(String hxGroupId) {
        GetGroupInfoBean bean = new GetGroupInfoBean();
        bean.setHxGroupId(hxGroupId);
        Event info = ok(EventCode.HTTP_GETGROUPBYID, CommonUtils.getParams(bean, ActionType.GETGROUPBYID));
        return ((GetGroupInfoByIdParams) info.getReturnParamAtIndex(0)).getInfo().get(0);
    }

    /** The logged-in user opens the wallet with an SMS code and PAY_PWD, through the app's requests. */
    public static void openWallet(LoginOrRegisterResponseInfoBean user) {
        GetValidShortCodeInfo code = new GetValidShortCodeInfo();
        code.setMobile(user.getMobile());
        code.setType(ValidCodeType.WALLET.getType());
        ok(EventCode.HTTP_GETVALIDSHORTCODE, CommonUtils.getParams(code, ActionType.GETVALIDSHORTCODE));
        CodeBean bean = new CodeBean();
        bean.setCode(backend.smsCode(user.getMobile(), ValidCodeType.WALLET.getType()));
        bean.setPassword(PAY_PWD);
        ok(EventCode.HTTP_OPENUSERWALLET, CommonUtils.getParams(bean, ActionType.OPENUSERWALLET));
    }

    /**
     * The logged-in user charges the wallet through Alipay and the payment service confirms this
     * charge (the last one): tests alone do that.
     */
    public static void chargePaid(LoginOrRegisterResponseInfoBean user, String yuan) {
        WalletMoneyBean bean = new WalletMoneyBean();
        bean.setMoney(yuan);
        ok(EventCode.HTTP_WALLETCHARGEALI, CommonUtils.getParams(bean, ActionType.WALLETCHARGEALI));
        WalletModule wallets = backend.module(WalletModule.class);
        String last = null;
        for (String orderId : wallets.charges(user.getId()).keySet()) {
            last = orderId;
        }
        // The payment service's confirmation, which the stand-in never gives: only a test pays.
        WalletModule.Charge charge = wallets.charge(last);
        charge.paid = true;
        wallets.credit(user.getId(), charge.fen, charge.channel + "充值");
    }

    /** The wallet balance in fen, as the backend keeps it. */
    public static long balance(LoginOrRegisterResponseInfoBean user) {
        return backend.module(WalletModule.class).balance(user.getId());
    }

    /** Shows a plain colour in the picture of item first's row, rebinds that row to item second and waits until the picture is another. */
    protected static void waitForOtherPicture(ListView list, int first, int second, int pictureId) {
        View reused = list.getAdapter().getView(first, null, list);
        ImageView picture = reused.findViewById(pictureId);
        ColorDrawable earlier = new ColorDrawable(0xFFFF0000);
        picture.setImageDrawable(earlier);
        list.getAdapter().getView(second, reused, list);
        waitFor(() -> picture.getDrawable() != earlier);
    }
}
