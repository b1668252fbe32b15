/*
 * Binds ProductListActivity's eight views by id from a source view, checks each against its field
 * type, and clears them again on unbind. Unlike the product screen's binding it sets no listeners,
 * so ProductListActivity wires its own clicks in initData. The one-argument constructor takes the
 * window's decor view, so it must run after setContentView.
 */
package com.callanor.app.user.activity.product;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  public ProductListActivity_ViewBinding(ProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'titleBarBack'", ImageButton.class);
    target.titleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'titleBarTitle'", TextView.class);
    target.titleBarNext = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'titleBarNext'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.glProductList = Utils.findRequiredViewAsType(source, R.id.gl_product_list, "field 'glProductList'", GridView.class);
  }

  @Override
  public void unbind() {
    ProductListActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBack = null;
    target.titleBarTitle = null;
    target.titleBarNext = null;
    target.titleBar = null;
    target.refresh = null;
    target.description = null;
    target.llEmpty = null;
    target.glProductList = null;
  }
}
