/*
 * Replacement for MPAndroidChart 2.2.3 (com.github.mikephil.charting):  a y axis, with a fixed range when one is set and otherwise the data's range.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mCustomAxisMin = false;
    private boolean mCustomAxisMax = false;
    private boolean mDrawZeroLine = true;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;

    public void setAxisMinValue(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinValue() {
        return mAxisMinimum;
    }

    public float getAxisMaxValue() {
        return mAxisMaximum;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    /** Takes the data's range for the ends that were not set (the library leaves room above the data). */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomAxisMin) mAxisMinimum = Math.min(0f, dataMin);
        if (!mCustomAxisMax) mAxisMaximum = dataMax + Math.abs(dataMax - mAxisMinimum) * 0.1f;
        if (mAxisMaximum == mAxisMinimum) mAxisMaximum = mAxisMinimum + 1f;
    }
}
