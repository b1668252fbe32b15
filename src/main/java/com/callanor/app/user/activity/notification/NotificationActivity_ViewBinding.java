/*
 * Connects NotificationActivity's view fields and its back-button handler to views in the layout.
 * The back view is found once, cast into mTitleBarBack and given a DebouncingOnClickListener that
 * calls onViewClicked and drops rapid repeated clicks. Later lookups use findRequiredViewAsType,
 * which throws when an id is missing or a view has the wrong type. unbind clears the fields and
 * then detaches that listener through the saved backView reference; calling unbind a second time
 * throws IllegalStateException.
 */
package com.callanor.app.user.activity.notification;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;
import com.callanor.app.user.ui.LoadMoreListView;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back view.
   */
  private View backView;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and used both for the field and for the click handler.
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'mTitleBarBack' and method 'onViewClicked'");
    target.mTitleBarBack = Utils.castView(view, R.id.titleBar_back, "field 'mTitleBarBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTitleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'mTitleBarNext'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.mLvRecently = Utils.findRequiredViewAsType(source, R.id.lv_recently, "field 'mLvRecently'", LoadMoreListView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarBack = null;
    target.mTitleBarTitle = null;
    target.mTitleBarNext = null;
    target.mTitleBar = null;
    target.mLvRecently = null;
    target.mSrl = null;

    // Removing the listener drops its reference to the activity held through the captured target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
