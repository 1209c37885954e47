/*
 * Looks for every emoji code from EaseDefaultEmojiconDatas in the text and covers each occurrence
 * with an image span of that emoji's drawable, 20 dp square. The characters stay in the string, so
 * copying the text gives back the bracketed codes.
 */
package com.app.quaner.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.app.quaner.im.ui.emojicon.EaseEmojicon;
import com.app.quaner.utils.CommonUtils;

/**
 * Shows the emoji texts of a message ("[微笑]") as their pictures.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text becomes an empty spannable rather than an exception.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String plain = spannable.toString();
        int size = CommonUtils.dip2px(context, 20);
        for (EaseEmojicon emojicon : EaseDefaultEmojiconDatas.getData()) {
            String code = emojicon.getEmojiText();
            // Each search resumes after the end of the last match, so "[赞][赞]" gets two spans, at
            // 0 and at 3.
            for (int at = plain.indexOf(code); at >= 0; at = plain.indexOf(code, at + code.length())) {
                // Each occurrence gets its own drawable, with the bounds set to the 20 dp size.
                Drawable drawable = context.getResources().getDrawable(emojicon.getIcon());
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), at, at + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
