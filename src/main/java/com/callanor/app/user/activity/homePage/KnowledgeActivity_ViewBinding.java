/*
 * Fills KnowledgeActivity's bound fields from the layout, type-checking each required view, and
 * routes debounced back-button clicks to onViewClicked. The one-argument constructor searches the
 * window's decor view. unbind clears every field and the listener, and throws if it is called a
 * second time.
 */
package com.callanor.app.user.activity.homePage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.callanor.app.user.R;

public class KnowledgeActivity_ViewBinding implements Unbinder {
  private KnowledgeActivity target;

  private View titleBarBackView;

  public KnowledgeActivity_ViewBinding(KnowledgeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KnowledgeActivity_ViewBinding(final KnowledgeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = Utils.castView(view, R.id.titleBar_back, "field 'titleBarBack'", ImageButton.class);
    titleBarBackView = view;
    // The clicked view is not passed on, because onViewClicked takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'titleBarTitle'", TextView.class);
    target.titleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'titleBarNext'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpTestPager = Utils.findRequiredViewAsType(source, R.id.vp_test_pager, "field 'vpTestPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    KnowledgeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBack = null;
    target.titleBarTitle = null;
    target.titleBarNext = null;
    target.titleBar = null;
    target.tabLayout = null;
    target.vpTestPager = null;

    // Removing the listener drops the button's reference to this binding and to its target.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
  }
}
