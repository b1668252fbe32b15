/*
 * Finds the pager and the tab layout of a TestFragment by id and assigns them to its fields.
 * unbind sets both fields and the stored target to null. Any later unbind throws
 * IllegalStateException.
 */
package com.callanor.app.user.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.callanor.app.user.R;

public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  public TestFragment_ViewBinding(TestFragment target, View source) {
    this.target = target;

    // If either view is missing or has another type, the lookup fails when binding, and the named
    // field appears in the error.
    target.testPageVp = Utils.findRequiredViewAsType(source, R.id.vp_test_pager, "field 'testPageVp'", ViewPager.class);
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mLayoutTab'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testPageVp = null;
    target.mLayoutTab = null;
  }
}
