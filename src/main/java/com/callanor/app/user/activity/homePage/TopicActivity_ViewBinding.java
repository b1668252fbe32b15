/*
 * Connects TopicActivity's annotated view fields to the views in its layout. The one-argument
 * constructor searches the activity window's decor view, and the two-argument one searches any
 * given root view. Each lookup is required and typed, so an absent id or a view of the wrong class
 * fails at bind time with the quoted field description. unbind clears the target and then every
 * field.
 */
package com.callanor.app.user.activity.homePage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class TopicActivity_ViewBinding implements Unbinder {
  private TopicActivity target;

  public TopicActivity_ViewBinding(TopicActivity target) {
    // Delegates with the whole window as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TopicActivity_ViewBinding(TopicActivity target, View source) {
    this.target = target;

    // Assigns straight to the activity's package-private fields, which is why those fields cannot
    // be private.
    target.back = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'back'", ImageButton.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mTitleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'mTitleBarNext'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.vote_vote = Utils.findRequiredViewAsType(source, R.id.vote_vote, "field 'vote_vote'", TextView.class);
    target.vote_topic = Utils.findRequiredViewAsType(source, R.id.vote_topic, "field 'vote_topic'", TextView.class);
    target.ll_vote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
    target.topic_vote = Utils.findRequiredViewAsType(source, R.id.topic_vote, "field 'topic_vote'", TextView.class);
    target.topic_topic = Utils.findRequiredViewAsType(source, R.id.topic_topic, "field 'topic_topic'", TextView.class);
    target.ll_topic = Utils.findRequiredViewAsType(source, R.id.ll_topic, "field 'll_topic'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TopicActivity target = this.target;
    // A second unbind throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mTitleBarTitle = null;
    target.mTitleBarNext = null;
    target.mTitleBar = null;
    target.vote_vote = null;
    target.vote_topic = null;
    target.ll_vote = null;
    target.topic_vote = null;
    target.topic_topic = null;
    target.ll_topic = null;
    target.mViewPager = null;
  }
}
