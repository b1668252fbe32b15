/*
 * Connects the detail screen's fields and tap handler to its layout. The constructor looks up
 * every annotated view by id, fails when one is missing or of the wrong type, and stores the views
 * on the activity. The date, time, order and back views each get a debouncing listener that
 * forwards to onViewClicked. The single-argument form searches the window's decor view. unbind
 * clears the fields and listeners and may run only once.
 */
package com.callanor.app.user.activity.psychologist;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class PsychologistDetailActivity_ViewBinding implements Unbinder {
  private PsychologistDetailActivity target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners; the back button
   * has no matching activity field.
   */
  private View titleBarBackView;

  private View tvDateView;

  private View tvTimeView;

  private View btnOrderView;

  public PsychologistDetailActivity_ViewBinding(PsychologistDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PsychologistDetailActivity_ViewBinding(final PsychologistDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_bg = Utils.findRequiredViewAsType(source, R.id.tv_bg, "field 'tv_bg'", TextView.class);
    target.tv_basic = Utils.findRequiredViewAsType(source, R.id.tv_basic, "field 'tv_basic'", TextView.class);
    target.tv_skill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'tv_skill'", TextView.class);
    target.tv_openweek = Utils.findRequiredViewAsType(source, R.id.tv_openweek, "field 'tv_openweek'", TextView.class);
    // Date, time and order views are both stored on the activity and wired to the handler, so one
    // lookup serves both uses, and the description string names both in a missing-view error.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onViewClicked'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    tvDateView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not open two pickers or send two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onViewClicked'");
    target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order, "field 'btn_order' and method 'onViewClicked'");
    target.btn_order = Utils.castView(view, R.id.btn_order, "field 'btn_order'", Button.class);
    btnOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleBar_back, "method 'onViewClicked'");
    titleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PsychologistDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_bg = null;
    target.tv_basic = null;
    target.tv_skill = null;
    target.tv_openweek = null;
    target.tv_date = null;
    target.tv_time = null;
    target.btn_order = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the finished activity.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
  }
}
