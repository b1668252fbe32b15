/*
 * Attaches HomeFragment's view fields to views found in a source hierarchy, and sends clicks on
 * ten of those views to the fragment's single onViewClicked method. The constructor looks up each
 * view by resource id and casts it to the field's declared type. It also keeps each clickable view
 * in a field of its own, so unbind can later detach that view's listener. unbind clears the target
 * reference before anything else, so it works once; a second call throws IllegalStateException.
 */
package com.callanor.app.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;
import com.callanor.app.user.ui.MyListView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind; a null value is how unbind detects that
   * the bindings were already cleared.
   */
  private HomeFragment target;

  /**
   * Each clickable view is held here as well as in the fragment field, so unbind can remove its
   * listener after the fragment fields are already nulled.
   */
  private View imgTableClickView;

  private View imgHrvClickView;

  private View imgRelaxClickView;

  private View imgTopicClickView;

  private View imgStressClickView;

  private View imgAnxietyClickView;

  private View imgDepressedClickView;

  private View imgSleepClickView;

  private View refreshClickView;

  private View tvMoreNewsClickView;

  /**
   * Every lookup uses a "required" helper, so a layout without one of these ids, or with a view of
   * the wrong class, fails here with an exception whose message contains the quoted description
   * string.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    View view;
    // The view is found and cast in two steps so the same raw View can be stored for unbind and
    // given a click listener; the description names both the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.img_table, "field 'imgTable' and method 'onViewClicked'");
    target.imgTable = Utils.castView(view, R.id.img_table, "field 'imgTable'", ImageView.class);
    imgTableClickView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in quick succession.
    // All ten listeners call the same onViewClicked, so the fragment must tell the views apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_hrv, "field 'imgHrv' and method 'onViewClicked'");
    target.imgHrv = Utils.castView(view, R.id.img_hrv, "field 'imgHrv'", ImageView.class);
    imgHrvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_relax, "field 'imgRelax' and method 'onViewClicked'");
    target.imgRelax = Utils.castView(view, R.id.img_relax, "field 'imgRelax'", ImageView.class);
    imgRelaxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_topic, "field 'imgTopic' and method 'onViewClicked'");
    target.imgTopic = Utils.castView(view, R.id.img_topic, "field 'imgTopic'", ImageView.class);
    imgTopicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_stress, "field 'imgStress' and method 'onViewClicked'");
    target.imgStress = Utils.castView(view, R.id.img_stress, "field 'imgStress'", ImageView.class);
    imgStressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The stress row container is bound without a listener; only the image above it reacts to
    // clicks.
    target.llStress = Utils.findRequiredViewAsType(source, R.id.ll_stress, "field 'llStress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_anxiety, "field 'imgAnxiety' and method 'onViewClicked'");
    target.imgAnxiety = Utils.castView(view, R.id.img_anxiety, "field 'imgAnxiety'", ImageView.class);
    imgAnxietyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAnxiety = Utils.findRequiredViewAsType(source, R.id.ll_anxiety, "field 'llAnxiety'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_depressed, "field 'imgDepressed' and method 'onViewClicked'");
    target.imgDepressed = Utils.castView(view, R.id.img_depressed, "field 'imgDepressed'", ImageView.class);
    imgDepressedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDepressed = Utils.findRequiredViewAsType(source, R.id.ll_depressed, "field 'llDepressed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_sleep, "field 'imgSleep' and method 'onViewClicked'");
    target.imgSleep = Utils.castView(view, R.id.img_sleep, "field 'imgSleep'", ImageView.class);
    imgSleepClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSleep = Utils.findRequiredViewAsType(source, R.id.ll_sleep, "field 'llSleep'", LinearLayout.class);
    // Despite its name, the view at R.id.refresh is bound as an ImageView and is clickable like
    // the category images.
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'onViewClicked'");
    target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", ImageView.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The field name differs from its id: emptyView is looked up under R.id.ll_empty.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
    target.llHomeHeadview = Utils.findRequiredViewAsType(source, R.id.ll_home_headview, "field 'llHomeHeadview'", LinearLayout.class);
    target.msvLoadMore = Utils.findRequiredViewAsType(source, R.id.msv_load_more, "field 'msvLoadMore'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_news, "field 'tvMoreNews' and method 'onViewClicked'");
    target.tvMoreNews = Utils.castView(view, R.id.tv_more_news, "field 'tvMoreNews'", TextView.class);
    tvMoreNewsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // MyListView is the app's own list class and is bound only as a field, with no listener.
    target.lmlvLoadNews = Utils.findRequiredViewAsType(source, R.id.lmlv_load_news, "field 'lmlvLoadNews'", MyListView.class);
    target.srlHome = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'srlHome'", SwipeRefreshLayout.class);
  }

  /**
   * Every fragment field is nulled so the fragment no longer holds views after its view is gone.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind lands here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.imgTable = null;
    target.imgHrv = null;
    target.imgRelax = null;
    target.imgTopic = null;
    target.imgStress = null;
    target.llStress = null;
    target.imgAnxiety = null;
    target.llAnxiety = null;
    target.imgDepressed = null;
    target.llDepressed = null;
    target.imgSleep = null;
    target.llSleep = null;
    target.refresh = null;
    target.description = null;
    target.emptyView = null;
    target.llHomeHeadview = null;
    target.msvLoadMore = null;
    target.tvMoreNews = null;
    target.lmlvLoadNews = null;
    target.srlHome = null;

    // Each anonymous listener captures the fragment, so removing it stops the views from keeping
    // the fragment reachable; the local fields are then cleared.
    imgTableClickView.setOnClickListener(null);
    imgTableClickView = null;
    imgHrvClickView.setOnClickListener(null);
    imgHrvClickView = null;
    imgRelaxClickView.setOnClickListener(null);
    imgRelaxClickView = null;
    imgTopicClickView.setOnClickListener(null);
    imgTopicClickView = null;
    imgStressClickView.setOnClickListener(null);
    imgStressClickView = null;
    imgAnxietyClickView.setOnClickListener(null);
    imgAnxietyClickView = null;
    imgDepressedClickView.setOnClickListener(null);
    imgDepressedClickView = null;
    imgSleepClickView.setOnClickListener(null);
    imgSleepClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    tvMoreNewsClickView.setOnClickListener(null);
    tvMoreNewsClickView = null;
  }
}
