package com.app.quaner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture under a square crop box in the middle of the view. The picture always covers the box;
 * the user drags and pinches it (up to MAX_ZOOM), the buttons turn it by quarters, and
 * getCropBitmap gives what lies in the box.
 */
public class CropImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    /** The box's side as a share of the view's shorter side. */
    private static final float BOX_SHARE = 0.8f;

    private final RectF box = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    private final ScaleGestureDetector scaler;
    private int rotation;
    /** The scale at which the picture just covers the box. */
    private float coverScale = 1f;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = scale() / coverScale;
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    public void clockwiseRotate() {
        rotation = (rotation + 90) % 360;
        fit();
    }

    public void counterclockwiseRotate() {
        rotation = (rotation + 270) % 360;
        fit();
    }

    /** Back to the picture as loaded: unturned, just covering the box. */
    public void reset() {
        rotation = 0;
        fit();
    }

    /**
     * What lies in the box, as a width x height picture when exactSize, else at the picture's own
     * resolution; null before a picture is loaded.
     */
    public Bitmap getCropBitmap(int width, int height, boolean exactSize) {
        Drawable drawable = getDrawable();
        if (drawable == null || box.isEmpty()) {
            return null;
        }
        if (!exactSize) {
            width = Math.max(1, Math.round(box.width() / scale()));
            height = Math.max(1, Math.round(box.height() / scale()));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width / box.width(), height / box.height());
        canvas.translate(-box.left, -box.top);
        canvas.concat(matrix);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h) * BOX_SHARE;
        box.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fit();
    }

    /** Turns the picture by rotation and scales it to just cover the box, centred on it. */
    private void fit() {
        Drawable drawable = getDrawable();
        // Also reached from ImageView's constructor, before this class's fields exist.
        if (matrix == null || drawable == null || box.isEmpty() || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        boolean sideways = rotation % 180 != 0;
        coverScale = Math.max(box.width() / (sideways ? h : w), box.height() / (sideways ? w : h));
        matrix.reset();
        matrix.postTranslate(-w / 2, -h / 2);
        matrix.postRotate(rotation);
        matrix.postScale(coverScale, coverScale);
        matrix.postTranslate(box.centerX(), box.centerY());
        setImageMatrix(matrix);
    }

    private float scale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Moves the picture back over any part of the box it left uncovered. */
    private void keepCovered() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = rect.left > box.left ? box.left - rect.left : rect.right < box.right ? box.right - rect.right : 0;
        float dy = rect.top > box.top ? box.top - rect.top : rect.bottom < box.bottom ? box.bottom - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || box.isEmpty()) {
            return false;
        }
        scaler.onTouchEvent(event);
        int last = event.getPointerCount() - 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The drag follows the newest finger; restart from it when fingers change.
                int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == last ? last - 1 : last;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaler.isInProgress()) {
                    matrix.postTranslate(event.getX(last) - lastX, event.getY(last) - lastY);
                    keepCovered();
                }
                lastX = event.getX(last);
                lastY = event.getY(last);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (box.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, box.top, shade);
        canvas.drawRect(0, box.bottom, w, h, shade);
        canvas.drawRect(0, box.top, box.left, box.bottom, shade);
        canvas.drawRect(box.right, box.top, w, box.bottom, shade);
        canvas.drawRect(box, frame);
    }
}
