/*
 * Shows an article whose title and HTML body arrive as the "title" and "content" extras; the back
 * button finishes the screen.
 */
package com.callanor.app.user.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;

/**
 * 资讯详情：标题 + HTML 正文
 */
public class WebDetailActivity extends BaseActivity {

    private TextView titleBarTitle;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same plain WebView layout as WebHomeActivity.
        setContentView(R.layout.activity_web);
        titleBarTitle = findViewById(R.id.titleBar_title);
        webView = findViewById(R.id.webView);
        findViewById(R.id.titleBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // A missing title leaves the title bar blank.
        titleBarTitle.setText(intent.getStringExtra("title"));
        // A missing body is replaced by an empty string, which gives a blank page.
        String content = intent.getStringExtra("content");
        //正文中的相对地址按服务器地址解析
        webView.loadDataWithBaseURL(MyApplication.getInstance().getApi_home(), content == null ? "" : content,
                "text/html", "UTF-8", null);
    }
}
