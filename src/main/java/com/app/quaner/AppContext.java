package com.app.quaner;

public class AppContext {

    /** Id of the newest nearby circle post the user has seen. */
    public static final String KEY_CIRCLE_ID = "key_circle_id";
    /** Id of the newest system notice the user has read. */
    public static final String KEY_SYSTEM_NOTIC_ID = "key_system_notic_id";
    /** The user's sticker pictures. */
    public static final String KEY_BIG_IMG = "key_big_img";

    /** Alpha of a colour in 21 steps: index 0 is transparent, index 20 opaque. */
    public static String[] transparentCode = {"00", "0d", "1a", "26", "33", "40", "4d", "59", "66", "73",
            "80", "8c", "99", "a6", "b3", "bf", "cc", "d9", "e6", "f2", "ff"};
}
