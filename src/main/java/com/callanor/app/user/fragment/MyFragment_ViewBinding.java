/*
 * Attaches MyFragment's six view fields to views found in the inflated hierarchy, and sends clicks
 * on the settings text to onViewClicked. unbind nulls those fields and removes the click listener.
 * After the first unbind, target is null and a second call throws IllegalStateException.
 */
package com.callanor.app.user.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quavazo.toolset.widget.RoundImageView;
import com.callanor.app.user.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * The settings view is kept here so unbind can remove its listener after the fragment field is
   * cleared.
   */
  private View tvSettingClickView;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", RoundImageView.class);
    View view;
    // This is a required lookup, so a layout without tv_setting fails with an exception naming
    // this field and method.
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tv_setting' and method 'onViewClicked'");
    target.tv_setting = Utils.castView(view, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    tvSettingClickView = view;
    // The debouncing listener ignores rapid repeated clicks and forwards the rest to the fragment
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myPageVp = Utils.findRequiredViewAsType(source, R.id.vp_my_pager, "field 'myPageVp'", ViewPager.class);
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mLayoutTab'", TabLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared first; this is what makes a repeated
    // call throw.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLogo = null;
    target.tv_setting = null;
    target.myPageVp = null;
    target.mLayoutTab = null;
    target.tv_name = null;
    target.tv_date = null;

    // The listener captures the fragment, so it is removed here to drop the view's reference to
    // it.
    tvSettingClickView.setOnClickListener(null);
    tvSettingClickView = null;
  }
}
