/*
 * Binds DevReportActivity's title bar and pull-to-refresh web view into the activity's fields, and
 * sends clicks on the back button to its onViewClicked. The constructor looks up each required
 * view by id under the given source view. The back view is also kept here so that unbind can
 * detach its listener, and unbind may run only once per instance.
 */
package com.callanor.app.user.activity.devreport;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.callanor.app.user.R;

public class DevReportActivity_ViewBinding implements Unbinder {
  private DevReportActivity target;

  private View titleBarBackView;

  public DevReportActivity_ViewBinding(DevReportActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DevReportActivity_ViewBinding(final DevReportActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTitleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'mTitleBarNext'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.titleBar_back, "field 'back'", ImageButton.class);
    // Kept because unbind nulls the activity's field before it removes this view's listener.
    titleBarBackView = view;
    // The debouncing listener collapses clicks that arrive in quick succession into one call to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mPullRefreshWebView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_webview, "field 'mPullRefreshWebView'", PullToRefreshWebView.class);
  }

  @Override
  public void unbind() {
    DevReportActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarTitle = null;
    target.mTitleBarNext = null;
    target.mTitleBar = null;
    target.back = null;
    target.mPullRefreshWebView = null;

    // Removing the listener drops the anonymous class's hold on the activity through the captured
    // target.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
  }
}
