package com.app.quaner.im;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.im.dao.UserBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;

/**
 * Name and picture of a chat user, from the users the app keeps in its database.
 */
public class EaseUserUtils {

    /** The user with this chat name, or null when the app does not know it. */
    public static UserBean getUserInfo(String username) {
        return new MyDatabaseOperator(MyApplication.instance.getApplicationContext()).quryUserByHXID(username);
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        UserBean user = getUserInfo(username);
        if (user != null && !CommonUtils.isEmpty(user.getPortraitUrl())) {
            GlideUtils.glideRound3(context, CommonUtils.dealUrl(user.getPortraitUrl()), imageView);
        } else {
            GlideUtils.glideRound3(context, R.drawable.icon_quaner_head, imageView);
        }
    }

    /** The nickname, else the chat name itself. */
    public static void setUserNick(String username, TextView textView) {
        UserBean user = getUserInfo(username);
        textView.setText(user != null && !CommonUtils.isEmpty(user.getNickName()) ? user.getNickName() : username);
    }
}
