package com.app.quaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.quaner.R;

/**
 * An on/off switch drawn as a track with a knob. A tap only reaches the click listener: the owner
 * decides and calls openSwitch or closeSwitch.
 */
public class MySwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean open;

    public MySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void openSwitch() {
        open = true;
        invalidate();
    }

    public void closeSwitch() {
        open = false;
        invalidate();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(ContextCompat.getColor(getContext(), open ? R.color.color_main : R.color.line_deep));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        float radius = h / 2 - h / 10;
        canvas.drawCircle(open ? getWidth() - h / 2 : h / 2, h / 2, radius, paint);
    }
}
