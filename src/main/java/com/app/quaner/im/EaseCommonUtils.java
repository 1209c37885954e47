/*
 * Has two static helpers: one tells whether external storage is mounted, and the other turns a
 * chat message into a one-line label. A text message gives its own text, and each other type gives
 * a bracketed tag.
 */
package com.app.quaner.im;

import android.content.Context;
import android.os.Environment;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Small helpers of the chat screens.
 */
public class EaseCommonUtils {

    /**
     * Returns true only for the mounted state; a read-only mount returns false.
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The one-line text a list shows for a message. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VIDEO:
                return "[视频]";
            case VOICE:
                return "[语音]";
            case LOCATION:
                return "[位置]" + ((EMLocationMessageBody) message.getBody()).getAddress();
            case FILE:
                // A file whose type attribute is "CustomGif" is labelled as a picture, and any
                // other file as a file.
                return "CustomGif".equals(message.getStringAttribute("type", null)) ? "[图片]" : "[文件]";
            default:
                // Any other type gives an empty string, never null.
                return "";
        }
    }
}
