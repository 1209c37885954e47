package com.app.quaner.im.ui.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the emoji panels: tells its listener which emoji was tapped, or the delete key.
 */
public class EaseEmojiconMenuBase extends LinearLayout {

    protected EaseEmojiconMenuListener listener;

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);

        void onDeleteImageClicked();
    }
}
