/*
 * Replacement for MPAndroidChart 2.2.3 (com.github.mikephil.charting):  a set of bars drawn in the same colours.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    float getYMin();

    float getYMax();

    /** Colour of the bar at index (the colours repeat). */
    int getColor(int index);

    String getLabel();

    boolean isDrawValuesEnabled();
}
