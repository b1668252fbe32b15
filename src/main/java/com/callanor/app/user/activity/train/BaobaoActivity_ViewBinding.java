/*
 * Connects each view field of BaobaoActivity to its view in the layout and clears them on unbind,
 * throwing through Utils.findRequiredViewAsType when an id is missing or of the wrong view type.
 */
package com.callanor.app.user.activity.train;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class BaobaoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings are already cleared.
   */
  private BaobaoActivity target;

  public BaobaoActivity_ViewBinding(BaobaoActivity target) {
    // Searches the window's decor view, so setContentView must have run first, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Writes the activity's package-private fields directly; the quoted names are used only in error
   * messages.
   */
  public BaobaoActivity_ViewBinding(BaobaoActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'back'", ImageButton.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'next'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.animal = Utils.findRequiredViewAsType(source, R.id.animal, "field 'animal'", ImageView.class);
    target.guideText = Utils.findRequiredViewAsType(source, R.id.guide_text, "field 'guideText'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ImageView.class);
    target.baobao = Utils.findRequiredViewAsType(source, R.id.bao_btn, "field 'baobao'", Button.class);
    target.mLlSpeak = Utils.findRequiredViewAsType(source, R.id.ll_speak, "field 'mLlSpeak'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException; afterwards every bound field of the activity is
   * null, so the activity must not touch those views again.
   */
  @Override
  public void unbind() {
    BaobaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mTitleBarTitle = null;
    target.next = null;
    target.mTitleBar = null;
    target.animal = null;
    target.guideText = null;
    target.progress = null;
    target.baobao = null;
    target.mLlSpeak = null;
  }
}
