/*
 * Replacement for MPAndroidChart 2.2.3 (com.github.mikephil.charting):  the bar chart: one slot per x value, each bar rising from zero to its value (times the animation phase).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    /** Space between the bars, as a share of a slot. */
    private static final float BAR_SPACE = 0.15f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        int slots = mData.getXValCount();
        for (IBarDataSet set : mData.getDataSets()) {
            slots = Math.max(slots, set.getEntryCount());
        }
        if (slots == 0) return;
        float slot = mContent.width() / slots;
        mPaint.setStyle(Paint.Style.FILL);
        // Several data sets overlap in one slot here, while the library groups them side by side.
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = mContent.left + slot * (e.getXIndex() + BAR_SPACE / 2f);
                float top = yPixel(e.getVal() * mPhaseY);
                float bottom = yPixel(0f);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, bottom), left + slot * (1f - BAR_SPACE), Math.max(top, bottom), mPaint);
            }
        }
    }
}
