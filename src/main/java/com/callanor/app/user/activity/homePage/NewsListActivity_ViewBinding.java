/*
 * Binds NewsListActivity's views by id and routes clicks on the back button and the empty view to
 * its onViewClicked, then undoes all of this in unbind. The two-argument constructor looks up each
 * view in the given source; the one-argument form uses the activity window's decor view as that
 * source. Each lookup must find a view of the stated type; otherwise ButterKnife throws an
 * exception naming the field.
 */
package com.callanor.app.user.activity.homePage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;
import com.callanor.app.user.ui.LoadMoreListView;

public class NewsListActivity_ViewBinding implements Unbinder {
  private NewsListActivity target;

  /**
   * Kept only so that unbind can detach the click listener it set on this view.
   */
  private View llEmptyView;

  private View titleBarBackView;

  public NewsListActivity_ViewBinding(NewsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsListActivity_ViewBinding(final NewsListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = Utils.castView(view, R.id.titleBar_back, "field 'titleBarBack'", ImageButton.class);
    titleBarBackView = view;
    // ButterKnife's debouncing listener drops clicks that follow another click too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'titleBarTitle'", TextView.class);
    target.titleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'titleBarNext'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.lmlvLoadMoreNews = Utils.findRequiredViewAsType(source, R.id.lmlv_load_more_news, "field 'lmlvLoadMoreNews'", LoadMoreListView.class);
    target.srlNews = Utils.findRequiredViewAsType(source, R.id.srl_news, "field 'srlNews'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onViewClicked'");
    target.llEmpty = Utils.castView(view, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    llEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsListActivity target = this.target;
    // Calling unbind a second time throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBack = null;
    target.titleBarTitle = null;
    target.titleBarNext = null;
    target.titleBar = null;
    target.lmlvLoadMoreNews = null;
    target.srlNews = null;
    target.llEmpty = null;

    // Removing the listeners stops the views from calling back into the activity once it is
    // released.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    llEmptyView.setOnClickListener(null);
    llEmptyView = null;
  }
}
