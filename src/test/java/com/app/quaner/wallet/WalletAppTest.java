package com.app.quaner.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.quaner.AppTest;
import com.app.quaner.R;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.PayResultActivity;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.view.QuanerSetDialog;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the wallet and welfare tests: users, wallets and groups made through the app's own
 * requests, the chat menu's entries, and the few view steps the tests repeat.
 */
public abstract class WalletAppTest extends AppTest {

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

    /** A group the logged-in user makes with the members; its chat id. */
    protected static String createGroup(LoginOrRegisterResponseInfoBean... members) {
        return newGroup(members).getHuanXinGroupId();
    }

    /** The server id of a group, by its chat id. */
    protected static String groupId(String hxGroupId) {
        return groupInfo(hxGroupId).getId();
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

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the view; waitForToast then counts only toasts shown after the tap. */
    protected static void tap(View view) {
        ShadowToast.reset();
        view.performClick();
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

    /** The row of the adapter's first item, with a portrait shown, reused as a list does for its second item. */
    protected static View reused(BaseAdapter adapter) {
        ListView list = new ListView(app());
        View row = adapter.getView(0, null, list);
        ImageView head = row.findViewById(R.id.iv_head);
        if (head != null) {
            head.setImageDrawable(new ColorDrawable());
        }
        return adapter.getView(1, row, list);
    }

    /** A bean as the app reads it from an answer. */
    protected static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

}
