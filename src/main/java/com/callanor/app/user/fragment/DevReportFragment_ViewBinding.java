/*
 * Connects DevReportFragment's three layout views to its fields and clears them again. The
 * constructor looks each view up by id in source and casts it to the field's type, naming the
 * field in the error if the view is absent or of another type. unbind nulls target before clearing
 * the fields, so a second call finds null and throws.
 */
package com.callanor.app.user.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.callanor.app.user.R;

public class DevReportFragment_ViewBinding implements Unbinder {
  private DevReportFragment target;

  @UiThread
  public DevReportFragment_ViewBinding(DevReportFragment target, View source) {
    this.target = target;

    target.mPullRefreshGridView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_grid, "field 'mPullRefreshGridView'", PullToRefreshGridView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadingView'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshGridView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}
