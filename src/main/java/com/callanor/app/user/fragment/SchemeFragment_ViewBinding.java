/*
 * Looks up the two required views of a SchemeFragment by id and assigns them to its fields. unbind
 * clears those fields and the stored target. A second unbind throws IllegalStateException, because
 * the target is already null.
 */
package com.callanor.app.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.callanor.app.user.R;

public class SchemeFragment_ViewBinding implements Unbinder {
  private SchemeFragment target;

  public SchemeFragment_ViewBinding(SchemeFragment target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, the lookup fails, and the quoted field
    // name appears in the error.
    target.mPullRefreshWebView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_webview, "field 'mPullRefreshWebView'", PullToRefreshWebView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
    SchemeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshWebView = null;
    target.empty = null;
  }
}
