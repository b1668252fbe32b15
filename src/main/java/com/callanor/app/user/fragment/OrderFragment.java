/*
 * Lists the current user's orders one page at a time, requesting them from the order list
 * endpoint. The first load starts in onCreateView. The reload button, the refresh listener and
 * refresh() each reset page to 1 and clear orders before requesting again. Reaching the last
 * visible item requests the next page. Each successful response appends the parsed orders to the
 * shared list, passes the whole list to the adapter and recomputes totalPage from the returned
 * count. A failed request shows the empty view with a network message. page, totalPage and orders
 * are shared by all these paths.
 */
package com.callanor.app.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callanor.app.user.R;
import com.callanor.app.user.adapter.OrderAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.Order;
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

public class OrderFragment extends Fragment {
    private OrderAdapter adapter;
    /**
     * The application context is stored in onAttach, so this field outlives the hosting activity.
     */
    private Context context;
    /**
     * Holds the orders from every page loaded so far; each reset path clears it before page 1 is
     * requested again.
     */
    private List<Order> orders = new ArrayList<Order>();
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.ll_empty)
    LinearLayout emptyView;
    @BindView(R.id.ll_loading)
    LinearLayout loadingView;
    private ListView listView;
    /**
     * A 1-based page number, sent as the page request parameter.
     */
    private int page = 1;
    /**
     * Starts at 1, so no next page is requested until a response supplies count.
     */
    private int totalPage = 1;
    /**
     * Used both as the request's pageSize and as the divisor when computing totalPage.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);

        ButterKnife.bind(this, view);

        // The pull gesture is turned off, so the refresh listener below does not receive a pull
        // from the user.
        mPullRefreshListView.setPullToRefreshEnabled(false);

        listView = mPullRefreshListView.getRefreshableView();
        // The loading view serves as the list's empty view at first, so it shows until data
        // arrives; showEmptyView later swaps in emptyView.
        mPullRefreshListView.setEmptyView(loadingView);
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);

        // 设置重新加载按钮的监听器
        emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The reload button restarts from the first page with an empty list, so the
                // reloaded results are not added after the old ones.
                page = 1;
                orders.clear();
                httpSynRequestOrdersList();

            }
        });

        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The last-updated label is the current time in the default locale.
                        String label = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                .format(new Date());

                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);

                        page = 1;
                        orders.clear();
                        httpSynRequestOrdersList();

                    }
                });
        mPullRefreshListView
                .setOnLastItemVisibleListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // Nothing is loaded past page 1 while the list is empty, whether nothing
                        // has arrived yet or the first page returned no orders.
                        if (orders == null || orders.size() <= 0)
                            return;

                        // page is incremented before the check, even when the call then returns.
                        // For example, with totalPage 3 and page 2, page becomes 3 and is
                        // requested; on the next call it becomes 4 and nothing is sent.
                        if (++page > totalPage)
                            return;
                        httpSynRequestOrdersList();
                    }
                });
        httpSynRequestOrdersList();
        return view;
    }

    /**
     * This public entry point runs the same reset-and-reload sequence as the reload button.
     */
    public void refresh() {
        page = 1;
        orders.clear();
        httpSynRequestOrdersList();
    }

    private void httpSynRequestOrdersList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        MyApplication.getInstance();
        // getId is called directly on the current user, so a signed-in user is required before any
        // request.
        map.put("user_id", String.valueOf(MyApplication.getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn(
                "/cloud-open-cus/order/listOrderInfos", OkHttpManager.TYPE_GET,
                map, new OkHttpManager.ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String response) {
                        // The refresh indicator is stopped before parsing, so it ends even when
                        // the JSON turns out to be invalid.
                        if (mPullRefreshListView.isRefreshing())
                            mPullRefreshListView.onRefreshComplete();

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // The success key must be present and true; any other response shows
                            // the generic error toast.
                            if (!jsonObject.isNull("success")
                                    && jsonObject.getBoolean("success")) {

                                // attributes is cast to a JSONObject, so it must be present as an
                                // object.
                                JSONObject attrObject = (JSONObject) jsonObject
                                        .get("attributes");

                                // Without a list key, the orders, the adapter and totalPage are
                                // left unchanged.
                                if (!attrObject.isNull("list")) {
                                    // 解析JSON
                                    List<Order> orderlist;
                                    Type listType = new TypeToken<List<Order>>() {
                                    }.getType();

                                    // The Gson instance reads date fields in the yyyy-MM-dd
                                    // HH:mm:ss form and also registers DateTypeAdapter for the
                                    // Date type.
                                    Gson gson = new GsonBuilder()
                                            .setDateFormat(
                                                    "yyyy-MM-dd HH:mm:ss")
                                            .registerTypeAdapter(Date.class,
                                                    new DateTypeAdapter())
                                            .create();
                                    orderlist = gson.fromJson(
                                            attrObject.get("list").toString(),
                                            listType);

                                    // New results are added to any earlier pages; only the reset
                                    // paths clear the list beforehand.
                                    orders.addAll(orderlist);

                                    // The empty state can appear only when the accumulated list is
                                    // still empty, that is, when the first page returns no orders.
                                    if (orders.size() == 0) {
                                        showEmptyView(true);
                                        ToastUtil.showToast(getActivity(),
                                                "暂无数据");
                                    } else {
                                        hideEmptyView();
                                    }

                                    // The adapter always receives the full accumulated list, not
                                    // just the page that just arrived.
                                    adapter.setItems(orders);

                                    if (!attrObject.isNull("count")) {
                                        // totalPage is count divided by pageSize, rounded up. With
                                        // a pageSize of 10, a count of 25 gives 2 + 1 = 3, a count
                                        // of 20 gives 2, and a count of 0 or less gives 1.
                                        int count = attrObject
                                                .getInt("count");
                                        // 设置列表的最大页数
                                        if (count > 0) {
                                            totalPage = count / pageSize;
                                            if (count % pageSize > 0)
                                                totalPage += 1;
                                        } else
                                            totalPage = 1;
                                    }
                                }

                            } else {
                                ToastUtil.showToast(
                                        MyApplication.getInstance()
                                                .getApplicationContext(),
                                        "出现异常，请重试");

                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; the list and the visible views stay as
                            // they were.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        if (mPullRefreshListView.isRefreshing())
                            mPullRefreshListView.onRefreshComplete();
                        // A failed request always shows the network-error version of the empty
                        // view.
                        showEmptyView(false);
                        ToastUtil.showToast(
                                MyApplication.getInstance()
                                        .getApplicationContext(), errorMsg);
                    }
                });
    }

    /**
     * 显示空View，isEmpty为false时显示网络出错提示
     */
    public void showEmptyView(boolean isEmpty) {
        // 加载图消失
        loadingView.setVisibility(View.GONE);
        // Only the false case rewrites the description text. When the argument is true, whatever
        // text the description already holds is kept, including an earlier network message.
        if (!isEmpty) {
            TextView text = ((TextView) emptyView
                    .findViewById(R.id.description));
            text.setText(R.string.invalid_network);
        }
        emptyView.setVisibility(View.VISIBLE);
        // The list is told to use emptyView instead of the loading view from now on.
        mPullRefreshListView.setEmptyView(emptyView);
    }

    /**
     * 隐藏空View
     */
    public void hideEmptyView() {
        // Only emptyView's visibility changes here; it stays registered as the list's empty view.
        emptyView.setVisibility(View.GONE);
    }

}
