/*
 * Connects PersonalInformationActivity's annotated fields to the views of its layout and routes
 * clicks to its onViewClicked. The constructor looks up each id in a source view, casts the result
 * to the field's declared type and assigns it to the target. For the eight clickable ids it also
 * keeps the view and attaches a listener that forwards to onViewClicked. unbind reverses all of
 * this: it nulls the target's fields, detaches every listener and refuses a second call.
 */
package com.callanor.app.user.activity.userInfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  private PersonalInformationActivity target;

  /**
   * Only views that received a click listener are kept, so that unbind can remove those listeners;
   * plain field bindings need no reference here.
   */
  private View titleBarBackView;
  private View titleBarNextView;
  private View tvAgeView;
  private View ivManView;
  private View tvManTextView;
  private View ivWomanView;
  private View tvWomanTextView;
  private View btSaveView;

  /**
   * Uses the window's decor view as the lookup root, so the layout must already be set, as it is
   * when onCreate calls ButterKnife.bind after setContentView.
   */
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and ButterKnife uses it in the error it
    // raises when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = Utils.castView(view, R.id.titleBar_back, "field 'titleBarBack'", ImageButton.class);
    titleBarBackView = view;
    // DebouncingOnClickListener drops taps that follow too closely, so a double tap does not run
    // onViewClicked twice; onViewClicked then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.titleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'titleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titleBar_next, "field 'titleBarNext' and method 'onViewClicked'");
    target.titleBarNext = Utils.castView(view, R.id.titleBar_next, "field 'titleBarNext'", TextView.class);
    titleBarNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llHeadLogo = Utils.findRequiredViewAsType(source, R.id.ll_head_logo, "field 'llHeadLogo'", LinearLayout.class);
    target.loginLine = Utils.findRequiredViewAsType(source, R.id.login_line, "field 'loginLine'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tvAge' and method 'onViewClicked'");
    target.tvAge = Utils.castView(view, R.id.tv_age, "field 'tvAge'", TextView.class);
    tvAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    target.loginLine2 = Utils.findRequiredViewAsType(source, R.id.login_line2, "field 'loginLine2'", LinearLayout.class);
    target.llGender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    target.loginLine3 = Utils.findRequiredViewAsType(source, R.id.login_line3, "field 'loginLine3'", LinearLayout.class);
    target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.tv_organization, "field 'tvOrganization'", TextView.class);
    target.llOrganization = Utils.findRequiredViewAsType(source, R.id.ll_organization, "field 'llOrganization'", LinearLayout.class);
    target.loginLine4 = Utils.findRequiredViewAsType(source, R.id.login_line4, "field 'loginLine4'", LinearLayout.class);
    // Bound as EditText, matching the field type that the activity relies on for focus changes.
    target.tvCellPhone = Utils.findRequiredViewAsType(source, R.id.tv_cell_phone, "field 'tvCellPhone'", EditText.class);
    target.llCell = Utils.findRequiredViewAsType(source, R.id.ll_cell, "field 'llCell'", LinearLayout.class);
    target.loginLine5 = Utils.findRequiredViewAsType(source, R.id.login_line5, "field 'loginLine5'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_man, "field 'ivMan' and method 'onViewClicked'");
    target.ivMan = Utils.castView(view, R.id.iv_man, "field 'ivMan'", ImageView.class);
    ivManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_man_text, "field 'tvManText' and method 'onViewClicked'");
    target.tvManText = Utils.castView(view, R.id.tv_man_text, "field 'tvManText'", TextView.class);
    tvManTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_woman, "field 'ivWoman' and method 'onViewClicked'");
    target.ivWoman = Utils.castView(view, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
    ivWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_woman_text, "field 'tvWomanText' and method 'onViewClicked'");
    target.tvWomanText = Utils.castView(view, R.id.tv_woman_text, "field 'tvWomanText'", TextView.class);
    tvWomanTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once; a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    PersonalInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if the activity object outlives them.
    target.titleBarBack = null;
    target.titleBarTitle = null;
    target.titleBarNext = null;
    target.titleBar = null;
    target.tvName = null;
    target.llHeadLogo = null;
    target.loginLine = null;
    target.tvAge = null;
    target.llBirthday = null;
    target.loginLine2 = null;
    target.llGender = null;
    target.loginLine3 = null;
    target.tvOrganization = null;
    target.llOrganization = null;
    target.loginLine4 = null;
    target.tvCellPhone = null;
    target.llCell = null;
    target.loginLine5 = null;
    target.ivMan = null;
    target.tvManText = null;
    target.ivWoman = null;
    target.tvWomanText = null;
    target.btSave = null;

    // The anonymous listeners hold the activity, so clearing them breaks the reference from each
    // view back to it.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    titleBarNextView.setOnClickListener(null);
    titleBarNextView = null;
    tvAgeView.setOnClickListener(null);
    tvAgeView = null;
    ivManView.setOnClickListener(null);
    ivManView = null;
    tvManTextView.setOnClickListener(null);
    tvManTextView = null;
    ivWomanView.setOnClickListener(null);
    ivWomanView = null;
    tvWomanTextView.setOnClickListener(null);
    tvWomanTextView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
  }
}
