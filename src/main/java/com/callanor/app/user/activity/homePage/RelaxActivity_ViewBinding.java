/*
 * Looks up RelaxActivity's five bound views by id in the given source and assigns them to its
 * fields; the one-argument constructor searches the activity window's decor view. No click
 * listeners are set here, since the activity wires its back button itself. unbind clears the
 * fields and throws if it is called twice.
 */
package com.callanor.app.user.activity.homePage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callanor.app.user.R;
import com.callanor.app.user.widget.RoundSpinView;

public class RelaxActivity_ViewBinding implements Unbinder {
  private RelaxActivity target;

  public RelaxActivity_ViewBinding(RelaxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RelaxActivity_ViewBinding(RelaxActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view is of another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'back'", ImageButton.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTitleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'mTitleBarNext'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.roundView = Utils.findRequiredViewAsType(source, R.id.roundspinview, "field 'roundView'", RoundSpinView.class);
  }

  @Override
  public void unbind() {
    RelaxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mTitleBarTitle = null;
    target.mTitleBarNext = null;
    target.mTitleBar = null;
    target.roundView = null;
  }
}
