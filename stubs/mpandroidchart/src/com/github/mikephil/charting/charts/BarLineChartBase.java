/*
 * Replacement for MPAndroidChart 2.2.3 (com.github.mikephil.charting):  charts with a left and right y axis and an x axis; draws the limit lines and the left axis labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final XAxis mXAxis = new XAxis();
    protected boolean mDrawGridBackground = true;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /**
     * These four setters only store their flags, and this stub draws no grid background and
     * handles no drag, scale or pinch gestures, unlike the library.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    @Override
    protected void notifyDataSetChanged() {
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /** Pixel position of a value of the left axis. */
    protected float yPixel(float value) {
        float min = mAxisLeft.getAxisMinValue(), max = mAxisLeft.getAxisMaxValue();
        return mContent.bottom - (value - min) / (max - min) * mContent.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float offset = dp(10f);
        boolean labels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        mTextPaint.setTypeface(mAxisLeft.getTypeface());
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        mTextPaint.setColor(mAxisLeft.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        String maxLabel = String.valueOf((int) mAxisLeft.getAxisMaxValue());
        float labelWidth = labels ? mTextPaint.measureText(maxLabel) + offset : 0f;
        mContent.set(getPaddingLeft() + offset + labelWidth, getPaddingTop() + offset,
                getWidth() - getPaddingRight() - offset, getHeight() - getPaddingBottom() - offset);
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);

        // Only the left axis minimum and maximum are labelled, as whole numbers. The x and right
        // axes are never drawn, whereas the library draws a series of axis labels.
        if (labels) {
            float half = mTextPaint.getTextSize() / 3f;
            canvas.drawText(String.valueOf((int) mAxisLeft.getAxisMinValue()), mContent.left - offset / 2, mContent.bottom + half, mTextPaint);
            canvas.drawText(maxLabel, mContent.left - offset / 2, mContent.top + half, mTextPaint);
        }
    }

    private void drawLimitLines(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            float y = yPixel(line.getLimit());
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
