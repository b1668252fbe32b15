/*
 * Connects a WebViewFragment to its inflated layout by finding the pull-to-refresh web view by id
 * and storing it in the fragment's field. unbind clears that field and the stored target.
 */
package com.callanor.app.user.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.callanor.app.user.R;

public class WebViewFragment_ViewBinding implements Unbinder {
    private WebViewFragment target;

    public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
        this.target = target;

        target.mPullRefreshWebView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_webview, "field 'mPullRefreshWebView'", PullToRefreshWebView.class);
    }

    @Override
    public void unbind() {
        WebViewFragment target = this.target;
        // Clearing target right after this check means a second unbind call always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRefreshWebView = null;
    }
}
