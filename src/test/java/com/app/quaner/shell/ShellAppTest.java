package com.app.quaner.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.OperationInstructionActivity;
import com.app.quaner.activity.StartActivity;
import com.app.quaner.contacts.AreaTest;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.PreManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** Base of the main screen's tests: the app started as a returning user starts it, and the chat's helpers. */
public abstract class ShellAppTest extends AreaTest {

    /** The main screen start() reached last, to move it through its life (the user leaves and comes back). */
    static ActivityController<MainActivity> mainScreen;

    /**
     * A returning user's device (privacy agreed, battery exemption given, guide seen) starts the
     * app from its launcher; the main screen it reaches.
     */
    static MainActivity start() {
        PreManager.putBoolean(app(), "hasAgreePrivacy", true);
        PreManager.putBoolean(app(), "guideShown", true);
        PowerManager power = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        OperationInstructionActivity entry = Robolectric.buildActivity(OperationInstructionActivity.class).setup().get();
        StartActivity routing = opened(entry, StartActivity.class);
        mainScreen = Robolectric.buildActivity(MainActivity.class, started(routing, to(MainActivity.class))).setup();
        return mainScreen.get();
    }

    /** Waits until the screen has started an activity the intent of which matches; that intent. */
    static Intent started(Activity from, Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && found[0] == null; next = shadowOf(from).getNextStartedActivity()) {
                found[0] = match.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Predicate<Intent> to(Class<?> type) {
        return intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** The dialog of the type shown last. */
    static <T extends Dialog> T shown(Class<T> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(dialog) ? dialog : found;
        }
        return type.cast(found);
    }

    /** The logged-in user sends the text with the app's chat client (to a group or a user) and waits until it is sent. */
    static void say(String text, String to, boolean group) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        if (group) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        waitFor(() -> message.status() == EMMessage.Status.SUCCESS);
    }

    /** The text of the chat's last message, once there is one. */
    static String lastText(String chatId) {
        EMMessage last = null;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            last = conversation.conversationId().equals(chatId) ? conversation.getLastMessage() : last;
        }
        return last != null && last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : null;
    }

    /** A group of the logged-in user with the members, made by the app's own request; its chat id. */
    static String group(LoginOrRegisterResponseInfoBean... members) {
        return newGroup(members).getHuanXinGroupId();
    }
}
