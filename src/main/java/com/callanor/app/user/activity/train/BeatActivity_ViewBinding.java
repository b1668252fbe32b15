/*
 * Fills BeatActivity's view fields by id, looking them up from the window's decor view or from a
 * given root and casting each one to its field's type. On unbind it clears those fields and drops
 * its reference to the activity. A second unbind throws, because the held activity is already null
 * by then.
 */
package com.callanor.app.user.activity.train;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callanor.app.user.R;
import com.callanor.app.user.widget.DialView;

public class BeatActivity_ViewBinding implements Unbinder {
  private BeatActivity target;

  public BeatActivity_ViewBinding(BeatActivity target) {
    // Without a root view, the lookups start from the decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public BeatActivity_ViewBinding(BeatActivity target, View source) {
    this.target = target;

    // Each lookup goes by id within source; the quoted text names the field for the lookup's error
    // reporting.
    target.back = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'back'", ImageButton.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'next'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.enemy = Utils.findRequiredViewAsType(source, R.id.enemy_image, "field 'enemy'", ImageView.class);
    target.enemyLayout = Utils.findRequiredViewAsType(source, R.id.enemy_layout, "field 'enemyLayout'", FrameLayout.class);
    target.bronze = Utils.findRequiredViewAsType(source, R.id.bronze, "field 'bronze'", ImageView.class);
    target.silver = Utils.findRequiredViewAsType(source, R.id.silver, "field 'silver'", ImageView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.gold, "field 'gold'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.conment, "field 'comment'", TextView.class);
    target.dialView = Utils.findRequiredViewAsType(source, R.id.dialView, "field 'dialView'", DialView.class);
  }

  @Override
  public void unbind() {
    BeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    // Nulling the fields removes the activity's references to the bound views.
    target.back = null;
    target.mTitleBarTitle = null;
    target.next = null;
    target.mTitleBar = null;
    target.enemy = null;
    target.enemyLayout = null;
    target.bronze = null;
    target.silver = null;
    target.gold = null;
    target.comment = null;
    target.dialView = null;
  }
}
