/*
 * Fills HrvHistoryActivity's view fields by resource id when ButterKnife.bind(this) runs in
 * onCreate, and clears them again on unbind. The one-argument constructor searches the activity's
 * window decor view, and the two-argument one searches any given root. unbind nulls every field
 * and the stored target, so a second unbind throws IllegalStateException.
 */
package com.callanor.app.user.activity.hrv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.quavazo.toolset.widget.ScrollListView;
import com.callanor.app.user.R;

public class HrvHistoryActivity_ViewBinding implements Unbinder {
  private HrvHistoryActivity target;

  public HrvHistoryActivity_ViewBinding(HrvHistoryActivity target) {
    // The decor view is used as the root so that ids anywhere in the activity's content resolve.
    this(target, target.getWindow().getDecorView());
  }

  public HrvHistoryActivity_ViewBinding(HrvHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the found view is not of the
    // required class.
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'btn_back'", ImageButton.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTitleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'mTitleBarNext'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.mRateChartBack = Utils.findRequiredViewAsType(source, R.id.chart1_back, "field 'mRateChartBack'", BarChart.class);
    target.mRateChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mRateChart'", BarChart.class);
    target.mResilienceChartBack = Utils.findRequiredViewAsType(source, R.id.chart2_back, "field 'mResilienceChartBack'", BarChart.class);
    target.mResilienceChart = Utils.findRequiredViewAsType(source, R.id.chart2, "field 'mResilienceChart'", BarChart.class);
    target.mStressChartBack = Utils.findRequiredViewAsType(source, R.id.chart3_back, "field 'mStressChartBack'", BarChart.class);
    target.mStressChart = Utils.findRequiredViewAsType(source, R.id.chart3, "field 'mStressChart'", BarChart.class);
    target.mFatigueChartBack = Utils.findRequiredViewAsType(source, R.id.chart4_back, "field 'mFatigueChartBack'", BarChart.class);
    target.mFatigueChart = Utils.findRequiredViewAsType(source, R.id.chart4, "field 'mFatigueChart'", BarChart.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ScrollListView.class);
  }

  @Override
  public void unbind() {
    HrvHistoryActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.mTitleBarTitle = null;
    target.mTitleBarNext = null;
    target.mTitleBar = null;
    target.mRateChartBack = null;
    target.mRateChart = null;
    target.mResilienceChartBack = null;
    target.mResilienceChart = null;
    target.mStressChartBack = null;
    target.mStressChart = null;
    target.mFatigueChartBack = null;
    target.mFatigueChart = null;
    target.listView = null;
  }
}
