package com.app.quaner.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch or double tap to zoom (up to MAX_SCALE), drag to move the
 * zoomed picture, a single tap on the picture reported to the listener. The view keeps its own
 * scale type until the first zoom; update() brings it back, for a newly loaded picture.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        /** x and y are where the tap fell on the picture, from 0 to 1 of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    /** The picture fitted to the view as its own scale type shows it. */
    private final Matrix base = new Matrix();
    /** The user's zoom and move on top of base. */
    private final Matrix zoom = new Matrix();
    private ImageView.ScaleType ownScaleType;
    private OnPhotoTapListener tapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = displayRect();
                if (tapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    tapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomable()) {
                    float factor = scale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE / scale() : 1f / scale();
                    zoom.postScale(factor, factor, e.getX(), e.getY());
                    apply();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (ownScaleType != null) {
                    zoom.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
        scaler = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (zoomable()) {
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale() * detector.getScaleFactor()));
                    float factor = target / scale();
                    zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                }
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    /** Forgets the zoom and gives the view its own scale type back, e.g. for a new picture. */
    public void update() {
        if (ownScaleType != null) {
            imageView.setScaleType(ownScaleType);
            ownScaleType = null;
        }
        zoom.reset();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // While zoomed, a drag moves the picture, not the pager around it.
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(scale() > 1.01f);
        }
        return true;
    }

    /** Takes the view to matrix mode, starting from how it shows the picture now. */
    private boolean zoomable() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || imageView.getWidth() == 0) {
            return false;
        }
        if (ownScaleType == null) {
            ownScaleType = imageView.getScaleType();
            RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF view = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
            base.setRectToRect(picture, view, ownScaleType == ImageView.ScaleType.FIT_XY
                    ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
            zoom.reset();
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        return true;
    }

    private float scale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Where the picture is on the view; null before it is loaded. */
    private RectF displayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return null;
        }
        if (ownScaleType == null) {
            RectF rect = new RectF(drawable.getBounds());
            imageView.getImageMatrix().mapRect(rect);
            return rect;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        current().mapRect(rect);
        return rect;
    }

    private Matrix current() {
        Matrix matrix = new Matrix(base);
        matrix.postConcat(zoom);
        return matrix;
    }

    /** Keeps the picture on the view: centred where it is smaller, no gap where it is larger. */
    private void apply() {
        RectF rect = new RectF(0, 0, imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight());
        current().mapRect(rect);
        zoom.postTranslate(shift(rect.left, rect.right, imageView.getWidth()), shift(rect.top, rect.bottom, imageView.getHeight()));
        imageView.setImageMatrix(current());
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
