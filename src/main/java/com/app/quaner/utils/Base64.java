package com.app.quaner.utils;

/** Base64 text of bytes, as the server keeps circle posts and comments. */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /** The bytes of a Base64 text; none for a missing text. */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
