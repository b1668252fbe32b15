/*
 * Draws one dot per page of the attached ViewFlow, centred and spaced four radii apart, with the
 * current page opaque white. setViewFlow and onSwitched only store their value and redraw. The dot
 * count is read from the ViewFlow at draw time.
 */
package com.callanor.app.user.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播圆点指示器：圆点个数为轮播页数，当前页为实心白点
 */
public class CircleFlowIndicator extends View {

    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewFlow mViewFlow;
    private int mCurrent = 0;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp radius, converted to pixels using the screen density.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaintActive.setColor(Color.WHITE);
        mPaintInactive.setColor(0x88FFFFFF);
    }

    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        invalidate();
    }

    /** 轮播切换到第 position 页 */
    public void onSwitched(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is one dot diameter plus vertical padding. resolveSize lets an exact
        // or smaller parent limit win.
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
        float step = mRadius * 4;
        // Centres the row. With 3 dots of radius 8 the step is 32, so the dot centres fall 32 px
        // left of the middle, at the middle, and 32 px right.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getPaddingTop() + mRadius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrent ? mPaintActive : mPaintInactive);
        }
    }
}
