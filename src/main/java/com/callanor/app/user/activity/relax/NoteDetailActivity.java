/*
 * Shows a note's HTML body, passed in the launching intent, in a WebView, and lets the reader tap
 * any image to open it in a full-size viewer. setupViews cleans the HTML with Jsoup and turns
 * relative image sources into absolute ones by prefixing the API home. It also records every image
 * URL in items and caps each image's width. When the page finishes loading, MyWebViewClient runs
 * script that gives every img an onclick calling openImage through the bridge named
 * "imagelistner". openImage then starts ShowLargeImageActivity with items and the clicked image's
 * position from getIndex.
 */
package com.callanor.app.user.activity.relax;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class NoteDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;
    @BindView(R.id.titleBar_back)
    ImageButton back;
    @BindView(R.id.titleBar_title)
    TextView title;
    @BindView(R.id.titleBar_next)
    TextView mTitleBarNext;
    @BindView(R.id.webView)
    WebView webView;
    private String[] items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so later main-thread disk or network access is
        // logged, and a leaked SQLite object ends the process (penaltyDeath).
        enableStrictMode();
        setContentView(R.layout.activity_mark_study);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        webView.getSettings().setJavaScriptEnabled(true);
        back.setOnClickListener(this);
        Intent intent = getIntent();
        title.setText(intent.getStringExtra("title"));
        String home = MyApplication.getInstance().getApi_home();
        // The relaxed list is widened to keep style on every tag, and relative links are kept as
        // written instead of being resolved against the base URI, so the loop below sees them
        // unchanged.
        Whitelist whitelist = Whitelist.relaxed()
                .addAttributes(":all", "style")
                .preserveRelativeLinks(true);
        String html = Jsoup.clean(intent.getStringExtra("content"), home == null ? "" : home, whitelist);
        Document doc = Jsoup.parse(html);
        Elements imgs = doc.getElementsByTag("img");
        // When the content has no img tags, items stays null.
        if (imgs.size() != 0) {
            items = new String[imgs.size()];
            int i = 0;
            for (Element img : imgs) {
                if (!img.attr("src").startsWith("http")) {
                    img.attr("src", MyApplication.getInstance().getApi_home() + img.attr("src"));
                }
                // items follows document order, so entry i matches the i-th image the script
                // reports later.
                items[i++] = img.attr("src");
                // Replaces any style the image already had, so it never grows wider than the
                // WebView.
                img.attr("style", "max-width:100%");
            }
        }
        String content = doc.toString();
        // With a null base URL, relative sources would not resolve, which is why they were made
        // absolute above.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        // The name must match window.imagelistner in the script injected by addImageClickListener.
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        webView.setWebViewClient(new MyWebViewClient());
    }

    public static void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.titleBar_back) {
            back();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Handlers are attached only here, after the DOM exists, so images are not clickable
            // while the page is still loading.
            addImageClickListener();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private void addImageClickListener() {
        // this.src passes the image's resolved URL, which after the rewrite above equals an entry
        // of items.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }" +
                "  }" +
                "})()");
    }

    public class JavascriptInterface {
        private Context context;
        JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            intent.putExtra("index", getIndex(img));
            intent.putExtra("images", items);
            intent.setClass(context, ShowLargeImageActivity.class);
            context.startActivity(intent);
        }
    }

    private int getIndex(String img) {
        for (int i = 0; i < items.length; i++) {
            if (img.equalsIgnoreCase(items[i])) {
                return i;
            }
        }
        return 0;
    }
}
