/*
 * Replacement for MPAndroidChart 2.2.3 (com.github.mikephil.charting):  one bar: its value and its x index.
 */
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float mVal;
    private final int mXIndex;

    /**
     * No stacked values, unlike the library.
     */
    public BarEntry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
