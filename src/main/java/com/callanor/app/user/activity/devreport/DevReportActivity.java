/*
 * Shows a training report page in a pull-to-refresh WebView. The page address comes from the "url"
 * extra, the cookie is synced for it before loading, and pulling down reloads the page. Without a
 * url, only a no-report toast is shown.
 */
package com.callanor.app.user.activity.devreport;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * 功能：训练报告详情（报告图片页）
 **/
public class DevReportActivity extends BaseActivity {

    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView mTitleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;
    @BindView(R.id.titleBar_back)
    ImageButton back;
    @BindView(R.id.pull_refresh_webview)
    PullToRefreshWebView mPullRefreshWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devreport);
        ButterKnife.bind(this);
        mTitleBarTitle.setText("训练报告");

        String url = getIntent().getStringExtra("url");
        WebView webView = mPullRefreshWebView.getRefreshableView();
        // Scripts are enabled, and the page is laid out at its own viewport width and then zoomed
        // out to fit the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Setting a WebViewClient keeps navigation inside this view; onPageFinished stops the
        // refresh spinner after the first load and after each pull-down reload.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mPullRefreshWebView.onRefreshComplete();
            }
        });
        //下拉重新加载
        mPullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                refreshView.getRefreshableView().reload();
            }
        });
        if (url != null) {
            // The cookie is synced before loadUrl so it is in place when the request is made.
            MyApplication.getInstance().syncCookie(this, url);
            webView.loadUrl(url);
        } else {
            showCusToast("暂无报告");
        }
    }

    @OnClick(R.id.titleBar_back)
    public void onViewClicked(View view) {
        // The title-bar back button only finishes this screen.
        back();
    }
}
