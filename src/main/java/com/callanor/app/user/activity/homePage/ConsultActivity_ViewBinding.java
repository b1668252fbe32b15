/*
 * Wires ConsultActivity's views into its fields and sends clicks on submit, my-question and back
 * to its onViewClicked. The constructor finds each required view by id under the source view,
 * casting it to the field's type. The three clickable views are also kept in fields here, so that
 * unbind can remove their listeners after nulling the activity's fields. Because unbind clears the
 * target, it can run only once per instance.
 */
package com.callanor.app.user.activity.homePage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class ConsultActivity_ViewBinding implements Unbinder {
  private ConsultActivity target;

  private View submitBtnView;

  private View titleBarMyQuestionView;

  private View titleBarBackView;

  public ConsultActivity_ViewBinding(ConsultActivity target) {
    // The decor view is the lookup root, which works because ConsultActivity binds right after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ConsultActivity_ViewBinding(final ConsultActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout. The description string names the field and the
    // method so the error shows what failed to bind.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
    submitBtnView = view;
    // Each debouncing listener collapses rapid repeated clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleBar_my_question, "field 'myQuestion' and method 'onViewClicked'");
    target.myQuestion = Utils.castView(view, R.id.titleBar_my_question, "field 'myQuestion'", TextView.class);
    titleBarMyQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.totalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'totalNum'", TextView.class);
    target.remainNum = Utils.findRequiredViewAsType(source, R.id.remain_num, "field 'remainNum'", TextView.class);
    target.img_notify = Utils.findRequiredViewAsType(source, R.id.img_notify, "field 'img_notify'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'title'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'content'", EditText.class);
    // The back button has no field in the activity, so only its view is kept, for unbind to clear.
    view = Utils.findRequiredView(source, R.id.titleBar_back, "method 'onViewClicked'");
    titleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ConsultActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.myQuestion = null;
    target.totalNum = null;
    target.remainNum = null;
    target.img_notify = null;
    target.title = null;
    target.content = null;

    // Each anonymous listener captures the activity, so removing the listeners releases that
    // reference from the views.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    titleBarMyQuestionView.setOnClickListener(null);
    titleBarMyQuestionView = null;
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
  }
}
