/*
 * Wires SettingActivity's views to its fields and click handler, and undoes that wiring in unbind.
 * The constructor looks up each view by id in the given root, casts it into the matching
 * SettingActivity field and, for clickable views, installs a debouncing listener that forwards to
 * target.onViewClicked while keeping a private reference to that view. unbind may run only once
 * after construction: it nulls the activity's view fields, then detaches and drops every listener
 * it installed.
 */
package com.callanor.app.user.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call detectable.
   */
  private SettingActivity target;

  /**
   * Clickable views are kept only so unbind can remove the listeners set on them.
   */
  private View backView;
  private View rlPhoneView;
  private View rlPasswordView;
  private View rlClearView;
  private View rlVersionView;
  private View fbView;
  private View aboutView;
  private View unloginView;
  private View personInformationView;
  private View showAgreeView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup, because those views need both a field assignment and a
    // listener.
    View view;
    // findRequiredView throws when the id is not found under source; the description string names
    // the field and method so the error says what failed to bind.
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'back' and method 'onViewClicked'");
    // castView checks that the found view is an ImageButton before it is stored in the field.
    target.back = Utils.castView(view, R.id.titleBar_back, "field 'back'", ImageButton.class);
    backView = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so a quick double tap does not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that only fill a field, with no click handler, are looked up and cast in one call.
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.complain_phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rl_phone' and method 'onViewClicked'");
    target.rl_phone = Utils.castView(view, R.id.rl_phone, "field 'rl_phone'", LinearLayout.class);
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_password, "field 'rl_password' and method 'onViewClicked'");
    target.rl_password = Utils.castView(view, R.id.rl_password, "field 'rl_password'", LinearLayout.class);
    rlPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cacheSize, "field 'cacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear, "field 'rl_clear' and method 'onViewClicked'");
    target.rl_clear = Utils.castView(view, R.id.rl_clear, "field 'rl_clear'", LinearLayout.class);
    rlClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_version, "field 'rl_version' and method 'onViewClicked'");
    target.rl_version = Utils.castView(view, R.id.rl_version, "field 'rl_version'", LinearLayout.class);
    rlVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb, "field 'fb' and method 'onViewClicked'");
    target.fb = Utils.castView(view, R.id.fb, "field 'fb'", LinearLayout.class);
    fbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", LinearLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unlogin, "field 'unlogin' and method 'onViewClicked'");
    target.unlogin = Utils.castView(view, R.id.btn_unlogin, "field 'unlogin'", Button.class);
    unloginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSettingList = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingList'", LinearLayout.class);
    target.mTitleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'mTitleBarNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_person_information, "field 'mLlPersonInformation' and method 'onViewClicked'");
    target.mLlPersonInformation = Utils.castView(view, R.id.ll_person_information, "field 'mLlPersonInformation'", LinearLayout.class);
    personInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is bound for clicks only; the activity has no field for it, so unbind has nothing
    // to null in the target for it.
    view = Utils.findRequiredView(source, R.id.ll_show_agree, "method 'onViewClicked'");
    showAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind twice, or after the target was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the remaining steps, so a later call fails the check
    // above even if one of those steps throws.
    this.target = null;

    // Dropping the field references lets the activity stop holding the view tree after unbinding.
    target.back = null;
    target.mTitleBarTitle = null;
    target.mTitleBar = null;
    target.phone = null;
    target.rl_phone = null;
    target.rl_password = null;
    target.cacheSize = null;
    target.rl_clear = null;
    target.version = null;
    target.rl_version = null;
    target.fb = null;
    target.about = null;
    target.unlogin = null;
    target.mSettingList = null;
    target.mTitleBarNext = null;
    target.mLlPersonInformation = null;

    // Each listener captures the target, so removing it breaks the link from the view back to the
    // activity; the view reference is then dropped as well.
    backView.setOnClickListener(null);
    backView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    rlPasswordView.setOnClickListener(null);
    rlPasswordView = null;
    rlClearView.setOnClickListener(null);
    rlClearView = null;
    rlVersionView.setOnClickListener(null);
    rlVersionView = null;
    fbView.setOnClickListener(null);
    fbView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    unloginView.setOnClickListener(null);
    unloginView = null;
    personInformationView.setOnClickListener(null);
    personInformationView = null;
    showAgreeView.setOnClickListener(null);
    showAgreeView = null;
  }
}
