package com.app.quaner.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.quaner.R;

import java.util.HashMap;

/**
 * The letter index beside the contact list: touching a letter scrolls the list to the first
 * contact of that letter and shows the letter large in the middle of the screen.
 */
public class QuickAlphabeticBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HashMap<String, Integer> alphaIndexer = new HashMap<>();
    private ListView listView;
    private TextView overlay;

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    /** Puts the large letter shown while touching over the activity's content. */
    public void init(Activity activity) {
        if (overlay != null) {
            return;
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        overlay = new TextView(activity);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        overlay.setTextColor(Color.WHITE);
        overlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_pressed));
        overlay.setVisibility(GONE);
        activity.addContentView(overlay, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** The first position in the adapter's list of each letter. */
    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (overlay != null) {
                overlay.setVisibility(GONE);
            }
            return true;
        }
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index < 0 || index >= LETTERS.length) {
            return true;
        }
        String letter = LETTERS[index];
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(VISIBLE);
        }
        Integer position = alphaIndexer.get(letter);
        if (position != null && listView != null) {
            // The list's header rows come before the adapter's first contact.
            listView.setSelection(position + listView.getHeaderViewsCount());
        }
        return true;
    }
}
