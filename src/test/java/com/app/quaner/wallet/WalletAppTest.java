package com.app.quaner.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.AppTest;
import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.PayResultActivity;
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
import com.app.quaner.net.response.ListMyGroupResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.QuanerSetDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.WalletModule;

/**
 * Base of the wallet and welfare tests: users, wallets and groups made through the app's own
 * requests, the chat menu's entries, and the few view steps the tests repeat.
 */
public abstract class WalletAppTest extends AppTest {

    protected static final String PAY_PWD = "123456";
    /** A new user, registered through the login screen and logged in. */
    protected static LoginOrRegisterResponseInfoBean newUser() {
        return Users.loggedIn(Users.newPhone());
    }

    /** Logs the app in as the user again, through the login screen. */
    protected static LoginOrRegisterResponseInfoBean logIn(LoginOrRegisterResponseInfoBean user) {
        return Users.logIn(user.getMobile());
    }

    /** Runs a request through the app's own runners and gives its answer. */
    protected static Event request(int code, String action, Object bean) {
        Event[] done = new Event[1];
        AndroidEventManager.getInstance().pushEventEx(code, event -> done[0] = event, CommonUtils.getParams(bean, action));
        waitFor(() -> done[0] != null);
        return done[0];
    }

    /** Logs the user into the chat again, so it knows his groups and their messages at once. */
    protected static void chatLogin(LoginOrRegisterResponseInfoBean user) {
        boolean[] done = new boolean[1];
        EMClient.getInstance().login(user.getHxUsername(), user.getHxPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitFor(() -> done[0]);
    }

    /** Opens the logged-in user's wallet with PAY_PWD through the app's requests. */
    protected static void openWallet(LoginOrRegisterResponseInfoBean user) {
        GetValidShortCodeInfo code = new GetValidShortCodeInfo();
        code.setMobile(user.getMobile());
        code.setType(ValidCodeType.WALLET.getType());
        request(EventCode.HTTP_GETVALIDSHORTCODE, ActionType.GETVALIDSHORTCODE, code);
        CodeBean bean = new CodeBean();
        bean.setCode(backend.smsCode(user.getMobile(), ValidCodeType.WALLET.getType()));
        bean.setPassword(PAY_PWD);
        assertTrue(request(EventCode.HTTP_OPENUSERWALLET, ActionType.OPENUSERWALLET, bean).isSuccess());
    }

    /** Charges the logged-in user's wallet through Alipay and has the payment service confirm it: tests alone do that. */
    protected static void chargePaid(LoginOrRegisterResponseInfoBean user, String yuan) {
        WalletMoneyBean bean = new WalletMoneyBean();
        bean.setMoney(yuan);
        assertTrue(request(EventCode.HTTP_WALLETCHARGEALI, ActionType.WALLETCHARGEALI, bean).isSuccess());
        WalletModule wallets = backend.module(WalletModule.class);
        String last = null;
        for (String orderId : wallets.charges(user.getId()).keySet()) {
            last = orderId;
        }
        wallets.markPaid(last);
    }

    /** The wallet balance in fen, as the backend keeps it. */
    protected static long balance(LoginOrRegisterResponseInfoBean user) {
        return backend.module(WalletModule.class).balance(user.getId());
    }

    /** A group the logged-in user makes with the members; its chat id. */
    protected static String createGroup(LoginOrRegisterResponseInfoBean... members) {
        List<UploadAddressListBean> list = new ArrayList<>();
        for (LoginOrRegisterResponseInfoBean member : members) {
            UploadAddressListBean bean = new UploadAddressListBean();
            bean.setMobile(member.getMobile());
            bean.setName(member.getNickName());
            list.add(bean);
        }
        Event[] done = new Event[1];
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_CREATEFRIENDGROUP, event -> done[0] = event,
                new CommonUtils().getParamsByList(list, ActionType.CREATEFRIENDGROUP));
        waitFor(() -> done[0] != null);
        assertTrue(done[0].getFailMessage(), done[0].isSuccess());
        return ((ListMyGroupResponseParams) done[0].getReturnParamAtIndex(0)).getInfo().get(0).getHuanXinGroupId();
    }

    /** The server id of a group, by its chat id. */
    protected static String groupId(String hxGroupId) {
        GetGroupInfoBean bean = new GetGroupInfoBean();
        bean.setHxGroupId(hxGroupId);
        Event event = request(EventCode.HTTP_GETGROUPBYID, ActionType.GETGROUPBYID, bean);
        return ((GetGroupInfoByIdParams) event.getReturnParamAtIndex(0)).getInfo().get(0).getId();
    }

    /** The screen an entry of the group chat's menu opens, for the logged-in (and chat-logged-in) user. */
    protected static <T extends Activity> T fromChatMenu(String hxGroupId, int entryId, Class<T> type) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app(), ChatActivity.class).putExtra(ChatActivity.KEY_ID, hxGroupId)).setup().get();
        View menu = chat.findViewById(R.id.tv_right);
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof QuanerSetDialog && dialog.isShowing()) {
                return true;
            }
            menu.performClick();
            return false;
        });
        ShadowDialog.getLatestDialog().findViewById(entryId).performClick();
        return opened(chat, type);
    }

    /** Confirms the PayResultActivity the screen started for a result and hands the result back to it. */
    protected static void confirmPayResult(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next != null && PayResultActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, started[0]).setup().get();
        click(result, R.id.iv_right);
        waitFor(result::isFinishing);
        ShadowToast.reset();
        shadowOf(from).receiveResult(started[0], shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
    }

    /** Waits for the toast; click and tap count only toasts shown after them. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        ShadowToast.reset();
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the screen's view shows the text. */
    protected static void waitForText(Activity activity, int id, String text) {
        waitFor(() -> text.equals(text(activity, id)));
    }

    /** The row at the position, made as the list would make it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

}
