/*
 * Builds the fixed emoji table once, in the static block, by pairing each bracketed text with the
 * drawable at the same index, and hands out copies of the table.
 */
package com.app.quaner.im;

import com.app.quaner.R;
import com.app.quaner.im.ui.emojicon.EaseEmojicon;

/**
 * The app's own emoji: the picture ee_N for the text in brackets.
 */
public class EaseDefaultEmojiconDatas {

    private static final String[] TEXTS = {"[微笑]", "[大笑]", "[害羞]", "[调皮]", "[惊讶]", "[难过]",
            "[生气]", "[晕]", "[爱心]", "[赞]", "[握手]", "[再见]"};
    /**
     * This array must stay in step with TEXTS and be at least as long, because index i of each
     * array makes up one emoji.
     */
    private static final int[] ICONS = {R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4,
            R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9,
            R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12};

    private static final EaseEmojicon[] DATA = new EaseEmojicon[TEXTS.length];

    static {
        for (int i = 0; i < TEXTS.length; i++) {
            DATA[i] = new EaseEmojicon(ICONS[i], TEXTS[i]);
        }
    }

    public static EaseEmojicon[] getData() {
        // clone copies only the array, so a caller can't reorder DATA, but the EaseEmojicon
        // objects inside are shared.
        return DATA.clone();
    }
}
