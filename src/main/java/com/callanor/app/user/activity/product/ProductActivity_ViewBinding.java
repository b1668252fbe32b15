/*
 * Binds ProductActivity's views by id from a source view, casting each one to its field type, and
 * routes clicks on the back button and the store button to onViewClicked; unbind undoes all of it.
 * The one-argument constructor uses the window's decor view as the source, so it can only run
 * after setContentView.
 */
package com.callanor.app.user.activity.product;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callanor.app.user.R;
import com.youth.banner.Banner;

public class ProductActivity_ViewBinding implements Unbinder {
  private ProductActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View titleBarBackView;

  private View tvTianmaoView;

  public ProductActivity_ViewBinding(ProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing from the layout, or has the wrong type, makes the lookup throw, and
    // the message names the field.
    view = Utils.findRequiredView(source, R.id.titleBar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = Utils.castView(view, R.id.titleBar_back, "field 'titleBarBack'", ImageButton.class);
    titleBarBackView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'titleBarTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tvProductDes = Utils.findRequiredViewAsType(source, R.id.tv_product_des, "field 'tvProductDes'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductPri = Utils.findRequiredViewAsType(source, R.id.tv_product_pri, "field 'tvProductPri'", TextView.class);
    target.titleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'titleBarNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tianmao, "field 'tvTianmao' and method 'onViewClicked'");
    target.tvTianmao = Utils.castView(view, R.id.tv_tianmao, "field 'tvTianmao'", TextView.class);
    tvTianmaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ProductActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBack = null;
    target.titleBarTitle = null;
    target.titleBar = null;
    target.tvProductDes = null;
    target.tvProductName = null;
    target.tvProductPri = null;
    target.titleBarNext = null;
    target.tvTianmao = null;
    target.banner = null;
    target.webView = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    tvTianmaoView.setOnClickListener(null);
    tvTianmaoView = null;
  }
}
