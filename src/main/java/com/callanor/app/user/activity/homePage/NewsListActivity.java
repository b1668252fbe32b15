/*
 * Shows a paged news list that loads ten items at a time from the news-list endpoint, with
 * pull-to-refresh, load-more on scroll and a tap-to-retry empty view. The page counter and the
 * news list are shared by every path. Refresh, retry and the first load start at page 1, while
 * load-more advances the counter. The single request method then appends the parsed page to news
 * and hands the list to the adapter. A failed or empty load-more steps the counter back, so the
 * same page is asked for again next time. Tapping a row opens a web detail screen with that item's
 * title and content.
 */
package com.callanor.app.user.activity.homePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.web.WebDetailActivity;
import com.callanor.app.user.adapter.NewsAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.BannerBean;
import com.callanor.app.user.model.IndexEntity;
import com.callanor.app.user.model.News;
import com.callanor.app.user.ui.LoadMoreListView;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity{

    @BindView(R.id.titleBar_back)
    ImageButton titleBarBack;
    @BindView(R.id.titleBar_title)
    TextView titleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView titleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.lmlv_load_more_news)
    LoadMoreListView lmlvLoadMoreNews;
    @BindView(R.id.srl_news)
    SwipeRefreshLayout srlNews;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private NewsAdapter adapter;
    private Context context;
    private List<IndexEntity> banners = new ArrayList<IndexEntity>();
    /**
     * Every row loaded so far, in page order; row clicks index into it by position, so it has to
     * stay in step with what the adapter shows.
     */
    private List<News> news = new ArrayList<News>();
    /**
     * 1-based page number sent with each request; raised before a load-more and lowered again when
     * that load fails or comes back empty.
     */
    private int page = 1;
    private int pageSize = 10;
    private List<BannerBean.AttributesBean.ListBean> mAttributesList;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_news_list);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        titleBarTitle.setText("热点资讯");
        initNewsView();
    }

    public void initNewsView() {
        adapter = new NewsAdapter(this);
        lmlvLoadMoreNews.setAdapter(adapter);
        lmlvLoadMoreNews.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advance first, then request; the response handler undoes this step if the new
                // page fails or is empty.
                page++;
                httpSynRequestNewsList();
            }
        });

        srlNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlNews.setColorSchemeResources(
                        android.R.color.holo_blue_bright, android.R.color.holo_red_light,
                        android.R.color.holo_green_light, android.R.color.holo_orange_light);
                // Start again from page 1 and drop the held rows, so the response replaces the
                // list instead of appending to it.
                page = 1;
                news.clear();
                httpSynRequestNewsList();
            }
        });

        lmlvLoadMoreNews.setOnItemClickListener((adapterView, view, i, l) -> {
            // The clicked position is used directly as an index into the held list.
            News news = this.news.get(i);
            Intent intent = new Intent(NewsListActivity.this, WebDetailActivity.class);
            intent.putExtra("title", news.getTitle());
            intent.putExtra("content", news.getContent());
            startActivity(intent);
        });
        // First load, with page still at 1.
        httpSynRequestNewsList();
    }

    private void httpSynRequestNewsList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize",String.valueOf(pageSize));
        params.put("mediaType","1");
        // This dereferences the current user, so a logged-in user must exist whenever a request is
        // made.
        params.put("user_id",String.valueOf(MyApplication.getInstance().getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/news/newsList", OkHttpManager.TYPE_GET, params,
                new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject baseRet = new JSONObject(result);
                            // A missing or false success flag counts as an error: toast, undo a
                            // load-more's page step (page 1 stays as it is), and stop both loading
                            // indicators.
                            if (baseRet.isNull("success") || !baseRet.getBoolean("success")) {
                                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), "出现异常，请重试");
                                // Example: a load-more to page 3 that fails sets page back to 2,
                                // so the next scroll asks for page 3 again.
                                if (page > 1) {
                                    page--;
                                }
                                lmlvLoadMoreNews.setLoadCompleted();
                                srlNews.setRefreshing(false);
                            } else {
                                JSONObject attribute = (JSONObject) baseRet.get("attributes");

                                // A null list ends the load quietly, without a toast and without
                                // touching page or the empty view.
                                if (attribute.isNull("list")) {
                                    lmlvLoadMoreNews.setLoadCompleted();
                                    srlNews.setRefreshing(false);
                                    return;
                                }
                                Type listType = new TypeToken<List<News>>() {
                                }.getType();
                                GsonBuilder gsonb = new GsonBuilder();
                                // The list is turned back into JSON text and parsed by Gson into
                                // News objects, with a yyyy-MM-dd date format and a Date adapter
                                // set up for date fields.
                                Gson gson = gsonb.setDateFormat("yyyy-MM-dd").registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
                                List<News> mResp = gson.fromJson(attribute.get("list").toString(), listType);
                                // An empty page 1 means there is no news at all, so the empty view
                                // is shown. An empty later page means the end was reached, so page
                                // steps back. For example, if page 4 comes back empty, page
                                // returns to 3.
                                if (mResp.size() == 0) {
                                    if (page == 1) {
                                        showEmptyView(true);
                                        ToastUtil.showToast(NewsListActivity.this, "暂无数据");
                                    } else {
                                        page--;
                                        hideEmptyView();
                                        ToastUtil.showToast(NewsListActivity.this, "已加载全部内容");
                                    }
                                } else {
                                    hideEmptyView();
                                }
                                // Appends even an empty page; after a refresh the list was already
                                // cleared, so the adapter receives only fresh rows.
                                news.addAll(mResp);
                                adapter.setItems(news);
                                lmlvLoadMoreNews.setLoadCompleted();
                                srlNews.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            // A JSON parse error stops both loading indicators and only logs the
                            // exception, with no toast.
                            lmlvLoadMoreNews.setLoadCompleted();
                            srlNews.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Network failure is handled like a false success flag: toast the message,
                        // undo a load-more's page step, and stop the indicators.
                        ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), errorMsg);
                        if (page > 1) {
                            page--;
                        }
                        lmlvLoadMoreNews.setLoadCompleted();
                        srlNews.setRefreshing(false);
                    }
                });

    }

    @OnClick({R.id.titleBar_back,R.id.ll_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBar_back:
                finish();
                break;
            case R.id.ll_empty:
                // Tapping the empty view reloads from page 1, just as a pull-to-refresh does.
                page = 1;
                news.clear();
                httpSynRequestNewsList();
                break;
        }
    }

    private void hideEmptyView() {
        llEmpty.setVisibility(View.GONE);
    }

    public void showEmptyView(boolean isValidNet) {
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
