/*
 * Wires ConsultDetailActivity's annotated fields and click handler to the views of its layout,
 * which is the work ButterKnife.bind hands to this class. The constructor looks up every required
 * view by id, casts it to its field's type and stores it on the activity. The back, next and send
 * views also get a listener that forwards to onViewClicked. unbind undoes this once, nulling the
 * fields and detaching those listeners.
 */
package com.callanor.app.user.activity.homePage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class ConsultDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private ConsultDetailActivity target;

  /**
   * Kept so that unbind can remove the view's click listener.
   */
  private View titleBarBackView;

  private View titleBarNextView;

  private View btnSendView;

  public ConsultDetailActivity_ViewBinding(ConsultDetailActivity target) {
    // Uses the window's decor view as the root for all lookups, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public ConsultDetailActivity_ViewBinding(ConsultDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout, so a mismatched layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.titleBar_back, "field 'back'", ImageButton.class);
    titleBarBackView = view;
    // The debouncing listener drops clicks that follow one another too closely, so one tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titleBar_next, "field 'newConsult' and method 'onViewClicked'");
    target.newConsult = Utils.castView(view, R.id.titleBar_next, "field 'newConsult'", TextView.class);
    titleBarNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.consultTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'consultTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadingView'", LinearLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", ImageView.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConsultDetailActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.back = null;
    target.mTitleBarTitle = null;
    target.newConsult = null;
    target.mTitleBar = null;
    target.consultTitle = null;
    target.listView = null;
    target.mLoading = null;
    target.loadingView = null;
    target.mRefresh = null;
    target.mDescription = null;
    target.emptyView = null;
    target.content = null;
    target.btnSend = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    titleBarNextView.setOnClickListener(null);
    titleBarNextView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
