/*
 * Shows one product passed in through the intent: its image paths fill a non-looping banner, its
 * HTML detail is rendered in a WebView with JavaScript off, and its name and price fill text
 * views, with fallbacks when they are empty. onCreate must read the product before initWeb and the
 * banner setup, because both use it. The back button closes the screen, and the store button hands
 * the product's external link to OpenOtherAppUtils.
 */
package com.callanor.app.user.activity.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.ProductListBean;
import com.callanor.app.user.util.OpenOtherAppUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends BaseActivity {

    @BindView(R.id.titleBar_back)
    ImageButton titleBarBack;
    @BindView(R.id.titleBar_title)
    TextView titleBarTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    @BindView(R.id.tv_product_des)
    TextView tvProductDes;//商品描述
    @BindView(R.id.tv_product_name)
    TextView tvProductName;//商品名称
    @BindView(R.id.tv_product_pri)
    TextView tvProductPri;//商品价格
    @BindView(R.id.titleBar_next)
    TextView titleBarNext;
    @BindView(R.id.tv_tianmao)
    TextView tvTianmao;//天猫按钮
    @BindView(R.id.banner)
    Banner banner;//轮播图控件

    private List<DataBean> mList;
    /**
     * Read once when the activity object is created, before onCreate, and put in front of every
     * image path taken from resource_url.
     */
    private String mApi_home = MyApplication.getInstance().getApi_home();
    @BindView(R.id.webView)
    WebView webView;//webview 控件
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);
        mList = new ArrayList<>();
        titleBarTitle.setText("商品详情");
        // Must come before initWeb, which reads the product's detail; ProductListActivity puts the
        // extra under this same key.
        mProduct = (ProductListBean.AttributesBean.ListBean) getIntent().getSerializableExtra("mProductListBeans");
        String resourceUrl = mProduct.getResource_url();//一张图是单个路径，多张图以逗号分隔
        initWeb();

        // Example: with "a.jpg,b.jpg" the banner gets two pages, prefix+a.jpg and prefix+b.jpg.
        // String.split drops trailing empty parts, so "a.jpg," gives one page. A null path gives a
        // single page built from the dzlogo resource.
        if (resourceUrl != null) {
            if (resourceUrl.contains(",")) {
                String[] split = resourceUrl.split(",");
                for (int i = 0; i < split.length; i++) {
                    mList.add(new DataBean(mApi_home + split[i], "", 1));
                }
            } else {
                mList.add(new DataBean(mApi_home + resourceUrl, "", 1));
            }
        } else {
            mList.add(new DataBean(R.mipmap.dzlogo, "", 1));
        }

        initBannerData();

        // An empty or null name or price falls back to a placeholder label.
        tvProductName.setText(TextUtils.isEmpty(mProduct.getName()) ? "商品名" : mProduct.getName());
        tvProductPri.setText(TextUtils.isEmpty(mProduct.getPrice()) ? "商品价格" : mProduct.getPrice());

    }

    private void initWeb() {

        String detail = mProduct.getDetail();

        // 获取WebSettings对象
        WebSettings webSettings = webView.getSettings();
        // 不执行Javascript脚本
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应内容大小
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The detail string is rendered as an HTML page with no base URL, so relative links in it
        // have nothing to resolve against.
        webView.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);

    }

    private void initBannerData() {
        banner.setAdapter(new BannerImageAdapter(mList));
        // With auto-loop off, pages change only when the user swipes; the circle indicator is
        // centered.
        banner.isAutoLoop(false);//设置是否开启轮播
        banner.setIndicator(new CircleIndicator(this));//设置下标
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
    }

    /**
     * Assigned in onCreate from the intent extra, and read again when the store button is clicked.
     */
    ProductListBean.AttributesBean.ListBean mProduct;

    @OnClick({R.id.titleBar_back, R.id.tv_tianmao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBar_back:
                finish();
                break;
            case R.id.tv_tianmao://天猫按钮
                new OpenOtherAppUtils(this).Open(mProduct.getExt_link());
                break;
        }
    }
}
