/*
 * Shows the current user's device reports as a paged grid loaded from the server. onCreateView
 * binds the views, wires the grid and its listeners, then requests the first page. Each successful
 * reply appends its items to lists, hands the whole list to the adapter and recomputes totalPage
 * from the reported count. Reaching the last visible item asks for the next page while page stays
 * within totalPage. A refresh resets page to 1 and clears lists before requesting, so the reply
 * becomes the whole content.
 */
package com.callanor.app.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.devreport.DevReportActivity;
import com.callanor.app.user.adapter.DevReportAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.DevReport;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DevReportFragment extends Fragment {

    @BindView(R.id.pull_refresh_grid)
    PullToRefreshGridView mPullRefreshGridView;
    @BindView(R.id.ll_loading)
    LinearLayout loadingView;
    @BindView(R.id.ll_empty)
    LinearLayout emptyView;
    private GridView gridView;
    private Unbinder unbinder;
    /**
     * Every report loaded so far, in arrival order; grid positions index straight into it, and the
     * adapter is always given this same list object.
     */
    private List<DevReport> lists = new ArrayList<>();
    private DevReportAdapter adapter;
    /**
     * Next page to request, starting at 1; load-more raises it and both refresh paths reset it.
     */
    private int page = 1;
    private int totalPage = 1;// 总页数
    private int pageSize = 12;
    private String dev_id = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_devreport, container, false);
        // Kept so onDestroyView can release the bound view fields.
        unbinder = ButterKnife.bind(this, mView);
        initReportView();
        // The first load starts as soon as the view exists; results arrive later through the
        // request callback.
        httpSynRequestReportsList();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void initReportView() {
        //下拉刷新
        mPullRefreshGridView.setPullToRefreshEnabled(false);
        // With the pull gesture switched off just above, the refresh listener below runs only if
        // the gesture is enabled again; the grid inside the wrapper is what receives the adapter.
        gridView = mPullRefreshGridView.getRefreshableView();;
        // While the grid has no items the wrapper shows the loading view; showEmptyView later
        // swaps in the empty view instead.
        mPullRefreshGridView.setEmptyView(loadingView);
        adapter = new DevReportAdapter();
        gridView.setAdapter(adapter);
        emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the empty view restarts at page 1 with an empty list, so the reply is
                // not appended to earlier items.
                page = 1;
                lists.clear();
                httpSynRequestReportsList();
            }
       });
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                page = 1;
                lists.clear();
                httpSynRequestReportsList();
             }
        });
        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // No load-more until a first page has produced items.
                if (lists == null || lists.size() <= 0) return;
                // page is raised before the check, so with totalPage 3, reaching the end while on
                // page 3 moves page to 4 and sends nothing.
                page++;
                if (page <= totalPage) httpSynRequestReportsList();
            }
        });
        mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DevReport bean=lists.get(position);
                Intent intent=new Intent();
                // The detail screen receives only the report's image URL, under the key url.
                intent.putExtra("url",bean.getUrl_image());
                intent.setClass(MyApplication.getInstance().getApplicationContext(), DevReportActivity.class);
                startActivity(intent);
            }
        });
    }

    private void httpSynRequestReportsList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("dev_id", dev_id);
        params.put("user_id", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/scheme/devicereport", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // 解析报告列表
                JSONObject job;
                try {
                    job = new JSONObject(result);
                    // A missing or false success flag shows the empty view with a retry toast; a
                    // JSONException is only printed, leaving whichever view was showing.
                    if (!job.isNull("success") && job.getBoolean("success")) {
                        JSONObject attributes = (JSONObject) job.get("attributes");
                        // Without a list field nothing is added and totalPage keeps its previous
                        // value.
                        if (!attributes.isNull("list")) {
                            Type type = new TypeToken<List<DevReport>>() {
                            }.getType();
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
                            List<DevReport> devReports = gson.fromJson(attributes.get("list").toString(), type);
                            // Appends rather than replaces; the refresh paths clear lists before
                            // requesting.
                            lists.addAll(devReports);
                            // Tests the accumulated list, so the empty view appears only when no
                            // page so far has yielded any report.
                            if (lists.size() == 0) {
                                showEmptyView(true);
                                ToastUtil.showToast(getActivity(),"暂无数据");
                            } else hideEmptyView();
                            adapter.setItems(lists);
                            //获取总页数
                            if (!attributes.isNull("count")) {
                                int count = attributes.getInt("count");
                                if (count > 0) {
                                    // Ceiling division of count by pageSize: count 25 gives 2 full
                                    // pages plus a remainder of 1, so totalPage is 3, while count
                                    // 24 gives exactly 2. A zero or negative count leaves a single
                                    // page.
                                    int spage = count / pageSize;
                                    totalPage = count % pageSize > 0 ? spage + 1 : spage;
                                } else {
                                    totalPage = 1;
                                }
                            }
                        }
                    } else {
                        showEmptyView(true);
                        ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(),"出现异常，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String reason) {
                // Failure passes false so the description switches to the network message before
                // the empty view shows.
                showEmptyView(false);
                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(),reason);
            }
        });
    }

    public void showEmptyView(boolean available) {
        loadingView.setVisibility(View.GONE);
        // true keeps the description text already in the layout; false replaces it with the
        // network message.
        if (!available) ((TextView) emptyView.findViewById(R.id.description)).setText(R.string.invalid_network);
        emptyView.setVisibility(View.VISIBLE);
        // Making emptyView the wrapper's empty view means it, not the loading view, is what shows
        // while the grid has no items.
        mPullRefreshGridView.setEmptyView(emptyView);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

}
