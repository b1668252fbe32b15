/*
 * Looks up MainActivity's llShowOption and bottomBar in the window's decor view, or in a given
 * root view, and stores them in the activity's fields; unbind sets both back to null.
 */
package com.callanor.app.user.activity.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;
import com.callanor.app.user.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.llShowOption = Utils.findRequiredViewAsType(source, R.id.ll_show_option, "field 'llShowOption'", LinearLayout.class);
      target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'",
              BottomBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // After the first unbind the target is null, so a second call throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.llShowOption = null;
      target.bottomBar = null;
  }
}
