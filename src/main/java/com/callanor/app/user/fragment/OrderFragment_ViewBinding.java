/*
 * Finds OrderFragment's three required views by id and assigns each to its field after casting it
 * to the field's type; a missing or mismatched view throws. No click listeners are attached here.
 * unbind nulls the fields, and a second call throws IllegalStateException.
 */
package com.callanor.app.user.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callanor.app.user.R;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Reset to null by unbind; a null value signals that the bindings were already cleared.
   */
  private OrderFragment target;

  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadingView'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a later unbind call throw.
    this.target = null;

    target.mPullRefreshListView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}
