/*
 * Connects the list screen's list, loading panel and empty panel to the layout by id, and routes
 * back taps to onViewClicked through a debouncing listener. A missing or mistyped view fails at
 * bind time. unbind, allowed once, clears the three fields and removes the back listener.
 */
package com.callanor.app.user.activity.psychologist;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callanor.app.user.R;

public class PsychologistListActivity_ViewBinding implements Unbinder {
  private PsychologistListActivity target;

  /**
   * Kept only so unbind can detach the back button's listener; the activity has no field for this
   * view.
   */
  private View titleBarBackView;

  public PsychologistListActivity_ViewBinding(PsychologistListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PsychologistListActivity_ViewBinding(final PsychologistListActivity target, View source) {
    this.target = target;

    View view;
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadingView'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.titleBar_back, "method 'onViewClicked'");
    titleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PsychologistListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.loadingView = null;
    target.emptyView = null;

    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
  }
}
