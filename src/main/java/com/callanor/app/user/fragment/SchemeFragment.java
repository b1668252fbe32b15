/*
 * Shows the current user's training plan as HTML in a pull-to-refresh WebView. The page is fetched
 * on creation and on each pull. The response is loaded straight into the WebView, or the empty
 * text is shown when nothing comes back. unbinder doubles as a flag: it is null once the view is
 * destroyed, so late network callbacks return without touching views.
 */
package com.callanor.app.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callanor.app.user.R;
import com.callanor.app.user.application.APIConfig;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.util.HashMap;

/**
 * 功能：我的-训练方案，显示本人的训练方案页面
 **/
public class SchemeFragment extends Fragment {

    @BindView(R.id.pull_refresh_webview)
    PullToRefreshWebView mPullRefreshWebView;
    @BindView(R.id.empty)
    TextView empty;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_scheme, container, false);
        unbinder = ButterKnife.bind(this, mView);
        // Scripts in the returned page are allowed to run.
        mPullRefreshWebView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        mPullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                httpSynRequestScheme();
            }
        });
        httpSynRequestScheme();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callbacks test this null reference to detect a destroyed view.
        unbinder.unbind();
        unbinder = null;
    }

    // 获取本人的训练方案页面，没有方案时显示空页面
    private void httpSynRequestScheme() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Needs a logged-in user; the id is sent as a parameter of the GET request.
        params.put("user_id", String.valueOf(MyApplication.getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn(APIConfig.API_SCHEME, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                if (unbinder == null) return;
                // Stops the pull indicator whether the request came from a pull or from creation.
                mPullRefreshWebView.onRefreshComplete();
                // A null or whitespace-only body counts as no plan.
                if (result == null || result.trim().isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    return;
                }
                empty.setVisibility(View.GONE);
                // The base URL is the API home plus the scheme path, so relative links and assets
                // in the HTML resolve against that server address.
                mPullRefreshWebView.getRefreshableView().loadDataWithBaseURL(
                        MyApplication.getInstance().getApi_home() + APIConfig.API_SCHEME, result, "text/html", "UTF-8", null);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (unbinder == null) return;
                mPullRefreshWebView.onRefreshComplete();
                // Failure shows the error message and the empty text, while the WebView keeps
                // whatever it showed before.
                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), errorMsg);
                empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
