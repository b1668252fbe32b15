/*
 * Shows a drawable through its own matrix. The image is first fitted and centred, then a pinch
 * scales it from that fitted scale up to four times it, and a one-finger drag moves it while
 * zoomed in. baseScale, set by fitCenter, is the lower bound and the reference for the upper one.
 * fitCenter runs again on each new drawable and on each layout change, and that drops any zoom. A
 * gesture that ends while not zoomed in counts as a click.
 */
package com.quavazo.toolset.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、拖动的图片
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Upper bound for zoom, as a multiple of the fitted scale.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float baseScale = 1f;
    private float lastX, lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the step so the scale lands exactly on a bound. With baseScale 0.5, scale
                // 1.8 and factor 1.2, the result 2.16 is over 2.0, so factor becomes 2.0/1.8 ≈
                // 1.11.
                if (scale * factor > baseScale * MAX_SCALE) factor = baseScale * MAX_SCALE / scale;
                if (scale * factor < baseScale) factor = baseScale / scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Only equal x and y scales and translations go into the matrix, so the x scale stands for
     * both.
     */
    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) fitCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // Waits until the view has a width and the drawable a positive intrinsic size. A drawable
        // without a size reports -1, which would give a negative scale.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // Example: a 1080×1920 view and a 2000×1000 image give min(0.54, 1.92) = 0.54. That draws
        // the image at 1080×540, moved down by (1920 − 540)/2 = 690.
        baseScale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * baseScale) / 2, (getHeight() - d.getIntrinsicHeight() * baseScale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag pans only when no pinch is running and the image is zoomed in. Telling
                // the parent not to intercept keeps a scrolling container from taking the drag.
                if (!scaleDetector.isInProgress() && getScale() > baseScale) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The last point is updated even when nothing pans, so the next move's delta
                // starts from the latest finger position.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A finger lifted while zoomed in ends a pan, not a tap, so no click is reported.
                if (getScale() <= baseScale) performClick();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
