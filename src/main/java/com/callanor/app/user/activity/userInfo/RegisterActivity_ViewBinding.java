/*
 * Connects RegisterActivity to its layout for ButterKnife. The constructor looks up eleven views
 * by id, stores them in the activity's fields and gives seven of them a click listener that
 * forwards to onViewClicked. It also keeps its own reference to each clickable view, so that
 * unbind can later null the activity's fields and detach those listeners. Binding happens when the
 * activity calls ButterKnife.bind after setContentView, and unbind may be called only once.
 */
package com.callanor.app.user.activity.userInfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private RegisterActivity target;

  /**
   * Held only so unbind can remove the listener, because unbind nulls the activity's own field
   * before it detaches listeners.
   */
  private View titleBarBackClickView;

  private View rbManClickView;

  private View rbWomanClickView;

  private View etAgeClickView;

  private View tvManClickView;

  private View tvWomanClickView;

  private View btRegisterClickView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = Utils.castView(view, R.id.titleBar_back, "field 'titleBarBack'", ImageButton.class);
    titleBarBackClickView = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it
    // after the previous click, so quick repeated taps reach onViewClicked once. Each listener
    // captures target, which is why unbind detaches them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views get no click listener, so no click-view field is kept for them.
    target.titleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'titleBarTitle'", TextView.class);
    target.titleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'titleBarNext'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etUserPsw = Utils.findRequiredViewAsType(source, R.id.et_user_psw, "field 'etUserPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rb_man, "field 'rbMan' and method 'onViewClicked'");
    target.rbMan = Utils.castView(view, R.id.rb_man, "field 'rbMan'", ImageView.class);
    rbManClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_woman, "field 'rbWoman' and method 'onViewClicked'");
    target.rbWoman = Utils.castView(view, R.id.rb_woman, "field 'rbWoman'", ImageView.class);
    rbWomanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_age, "field 'etAge' and method 'onViewClicked'");
    target.etAge = Utils.castView(view, R.id.et_age, "field 'etAge'", TextView.class);
    etAgeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_man, "field 'tvMan' and method 'onViewClicked'");
    target.tvMan = Utils.castView(view, R.id.tv_man, "field 'tvMan'", TextView.class);
    tvManClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_woman, "field 'tvWoman' and method 'onViewClicked'");
    target.tvWoman = Utils.castView(view, R.id.tv_woman, "field 'tvWoman'", TextView.class);
    tvWomanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    btRegisterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound in the constructor so the activity stops holding the views.
    target.titleBarBack = null;
    target.titleBarTitle = null;
    target.titleBarNext = null;
    target.etUserName = null;
    target.etUserPsw = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.etAge = null;
    target.tvMan = null;
    target.tvWoman = null;
    target.btRegister = null;

    // Detaching each listener removes the view's path back to the activity through the captured
    // target.
    titleBarBackClickView.setOnClickListener(null);
    titleBarBackClickView = null;
    rbManClickView.setOnClickListener(null);
    rbManClickView = null;
    rbWomanClickView.setOnClickListener(null);
    rbWomanClickView = null;
    etAgeClickView.setOnClickListener(null);
    etAgeClickView = null;
    tvManClickView.setOnClickListener(null);
    tvManClickView = null;
    tvWomanClickView.setOnClickListener(null);
    tvWomanClickView = null;
    btRegisterClickView.setOnClickListener(null);
    btRegisterClickView = null;
  }
}
