/*
 * A ViewPager that only adds the two standard constructors, so it works from layouts or code with
 * unchanged paging.
 */
package com.callanor.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 引导页的翻页控件（页码圆点由引导页自己维护）
 */
public class IndicatorViewPager extends ViewPager {

    public IndicatorViewPager(Context context) {
        super(context);
    }

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
