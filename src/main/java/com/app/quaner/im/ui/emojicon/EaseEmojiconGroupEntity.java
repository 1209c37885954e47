package com.app.quaner.im.ui.emojicon;

import java.util.List;

/**
 * A set of emoji with the icon that stands for the set.
 */
public class EaseEmojiconGroupEntity {

    private final int icon;
    private final List<EaseEmojicon> emojiconList;

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}
