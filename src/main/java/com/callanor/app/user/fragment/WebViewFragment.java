/*
 * Shows a web page in a pull-to-refresh WebView, taking the address from the fragment arguments,
 * with JavaScript enabled.
 */
package com.callanor.app.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callanor.app.user.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * 网页测评页：在可下拉刷新的 WebView 中打开地址
 */
public class WebViewFragment extends Fragment {

    private static final String KEY_URL = "url";

    @BindView(R.id.pull_refresh_webview)
    PullToRefreshWebView mPullRefreshWebView;

    private Unbinder unbinder;

    /**
     * The framework recreates fragments through this empty constructor, and the address survives
     * that because it lives in the arguments Bundle.
     */
    public WebViewFragment() {
    }

    public WebViewFragment(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        unbinder = ButterKnife.bind(this, view);

        WebView webView = mPullRefreshWebView.getRefreshableView();
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load in this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // With no arguments the view stays blank.
        if (getArguments() != null) {
            webView.loadUrl(getArguments().getString(KEY_URL));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so the field no longer points
        // into the destroyed view.
        unbinder.unbind();
    }
}
