/*
 * Zooms the whole view by pinch, feeding each touch to a ScaleGestureDetector and keeping the
 * combined factor in scale.
 */
package com.app.quaner.im.ui.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture the user can zoom with two fingers (1x to 4x); taps and long presses work as usual.
 */
public class EasePhotoView extends ImageView {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply across pinch steps and are clamped: at 3.5x, a step of 1.5
                // gives 5.25, which is held to 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Mid-pinch the event is consumed here; otherwise it goes on to ImageView's usual touch
        // handling.
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
