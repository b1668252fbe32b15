/*
 * Connects ConsultListActivity's annotated fields to views from the layout and wires the back
 * button to onViewClicked. The one-argument constructor looks the views up in the window's decor
 * view. Every lookup is required and type-checked, so a missing id or a wrong widget class fails
 * at bind time. unbind nulls every field and removes the click listener, and it may run only once.
 */
package com.callanor.app.user.activity.homePage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callanor.app.user.R;

public class ConsultListActivity_ViewBinding implements Unbinder {
  private ConsultListActivity target;

  /**
   * Kept so that unbind can detach the click listener after the fields are cleared.
   */
  private View titleBarBackView;

  public ConsultListActivity_ViewBinding(ConsultListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConsultListActivity_ViewBinding(final ConsultListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'mTitleBarBack' and method 'onViewClicked'");
    target.mTitleBarBack = Utils.castView(view, R.id.titleBar_back, "field 'mTitleBarBack'", ImageButton.class);
    titleBarBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps before passing the clicked view on to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining fields are looked up by id and checked against their expected widget class.
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTitleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'mTitleBarNext'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadingView'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConsultListActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarBack = null;
    target.mTitleBarTitle = null;
    target.mTitleBarNext = null;
    target.mTitleBar = null;
    target.mLoading = null;
    target.mRefresh = null;
    target.mDescription = null;
    target.mPullRefreshListView = null;
    target.loadingView = null;
    target.emptyView = null;

    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
  }
}
