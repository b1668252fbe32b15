/*
 * Opens one of four topic pages on the server for the current user. The "type" extra selects both
 * the page and the title, and the URL carries the user and tenant ids. The back key steps through
 * the page history before leaving the screen.
 */
package com.callanor.app.user.activity.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.User;

/**
 * 首页专题网页：type "1" 压力、"2" 焦虑、"3" 抑郁、"4" 睡眠
 */
public class WebHomeActivity extends BaseActivity {

    private static final String WEB_PATH = "/cloud-open-cus/mobiledemo/usercustom/";
    private static final String[] PAGES = {"stress.html", "anxiety.html", "depression.html", "sleep.html"};
    private static final String[] TITLES = {"压力", "焦虑", "抑郁", "睡眠"};

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView titleBarTitle = findViewById(R.id.titleBar_title);
        webView = findViewById(R.id.webView);
        findViewById(R.id.titleBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Type "2" gives index 1, so the title is 焦虑 and the page is anxiety.html; the two arrays
        // share this index.
        int index = Integer.parseInt(getIntent().getStringExtra("type")) - 1;
        titleBarTitle.setText(TITLES[index]);

        User userInfo = MyApplication.getCurrentUser();
        // Built from the API home address, WEB_PATH and the page; type "4", for example, yields
        // .../usercustom/sleep.html?userid=...&tenantid=....
        String url = MyApplication.getInstance().getApi_home()
                + WEB_PATH + PAGES[index]
                + "?userid=" + userInfo.getId()
                + "&tenantid=" + userInfo.getTenant_id();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this view, and DOM storage lets the
        // page's scripts use local storage.
        webView.setWebViewClient(new WebViewClient());
        MyApplication.getInstance().syncCookie(this, url);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is web history to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
