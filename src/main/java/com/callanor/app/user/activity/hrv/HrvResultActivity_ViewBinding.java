/*
 * Connects HrvResultActivity's annotated view fields to views in its layout and later releases
 * them. The one-argument constructor searches the window's decor view, so it only works after
 * setContentView; the two-argument form accepts any root view. Each lookup uses
 * findRequiredViewAsType, which throws when the id is absent or the view has the wrong type, and
 * the description string names the field in that message. unbind nulls every field and the target
 * reference, and a second call to unbind throws IllegalStateException.
 */
package com.callanor.app.user.activity.hrv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class HrvResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the null value is how a repeated unbind is
   * detected.
   */
  private HrvResultActivity target;

  public HrvResultActivity_ViewBinding(HrvResultActivity target) {
    // Delegates to the two-argument constructor with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public HrvResultActivity_ViewBinding(HrvResultActivity target, View source) {
    this.target = target;

    // The views are looked up in the order the fields are declared, and the first failed lookup
    // stops binding with an exception.
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'btn_back'", ImageButton.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTitleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'mTitleBarNext'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.tv_sdnn = Utils.findRequiredViewAsType(source, R.id.tv_sdnn, "field 'tv_sdnn'", TextView.class);
    target.tv_rmssd = Utils.findRequiredViewAsType(source, R.id.tv_rmssd, "field 'tv_rmssd'", TextView.class);
    target.tv_pnn = Utils.findRequiredViewAsType(source, R.id.tv_pnn, "field 'tv_pnn'", TextView.class);
    target.tv_lfhf = Utils.findRequiredViewAsType(source, R.id.tv_lfhf, "field 'tv_lfhf'", TextView.class);
    target.tv_lfn = Utils.findRequiredViewAsType(source, R.id.tv_lfn, "field 'tv_lfn'", TextView.class);
    target.tv_hfn = Utils.findRequiredViewAsType(source, R.id.tv_hfn, "field 'tv_hfn'", TextView.class);
    target.tv_hr_des = Utils.findRequiredViewAsType(source, R.id.tv_hr_des, "field 'tv_hr_des'", TextView.class);
    target.tv_hr = Utils.findRequiredViewAsType(source, R.id.tv_hr, "field 'tv_hr'", TextView.class);
    target.tv_resilience_des = Utils.findRequiredViewAsType(source, R.id.tv_resilience_des, "field 'tv_resilience_des'", TextView.class);
    target.tv_resilience = Utils.findRequiredViewAsType(source, R.id.tv_resilience, "field 'tv_resilience'", TextView.class);
    target.tv_stress_des = Utils.findRequiredViewAsType(source, R.id.tv_stress_des, "field 'tv_stress_des'", TextView.class);
    target.tv_stress = Utils.findRequiredViewAsType(source, R.id.tv_stress, "field 'tv_stress'", TextView.class);
    target.tv_fatigue_des = Utils.findRequiredViewAsType(source, R.id.tv_fatigue_des, "field 'tv_fatigue_des'", TextView.class);
    target.tv_fatigue = Utils.findRequiredViewAsType(source, R.id.tv_fatigue, "field 'tv_fatigue'", TextView.class);
  }

  @Override
  public void unbind() {
    HrvResultActivity target = this.target;
    // This guard makes unbind usable only once per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields; the local copy is still used to reset them below.
    this.target = null;

    target.btn_back = null;
    target.mTitleBarTitle = null;
    target.mTitleBarNext = null;
    target.mTitleBar = null;
    target.tv_sdnn = null;
    target.tv_rmssd = null;
    target.tv_pnn = null;
    target.tv_lfhf = null;
    target.tv_lfn = null;
    target.tv_hfn = null;
    target.tv_hr_des = null;
    target.tv_hr = null;
    target.tv_resilience_des = null;
    target.tv_resilience = null;
    target.tv_stress_des = null;
    target.tv_stress = null;
    target.tv_fatigue_des = null;
    target.tv_fatigue = null;
  }
}
