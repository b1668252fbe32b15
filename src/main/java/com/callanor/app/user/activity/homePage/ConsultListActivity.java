/*
 * Shows the signed-in user's consult questions as a paged list fetched from the server. onCreate
 * binds the views, builds the adapter over the shared lists field and requests page 1. Each
 * successful response appends its page to lists, pushes a copy into the adapter and updates
 * totalPage from the reported count. Reaching the last row asks for the next page while
 * currentPage stays within totalPage, and a refresh resets to page 1 and clears lists first.
 * Tapping a row opens the detail screen for a result, and a cancelled result closes this screen as
 * well.
 */
package com.callanor.app.user.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.Consult;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultListActivity extends BaseActivity {

    private static final String Tag = ConsultListActivity.class.getSimpleName();

    private ListView listView;
    /**
     * Page number sent as the page parameter, counted from 1; the last-item listener advances it
     * and a refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Page count derived from the server's count. It starts at 1, so the first scroll-to-end check
     * only sends a request if a response has raised it.
     */
    private int totalPage = 1;
    /**
     * Rows per request, and also the divisor that turns count into totalPage.
     */
    private int pageSize = 10;

    private ConsultAdapter consultAdapter;
    /**
     * Collects every loaded page in order. The adapter keeps its own list and only sees changes
     * after setItems.
     */
    private List<Consult> lists = new ArrayList<>();

    @BindView(R.id.ll_loading)
    LinearLayout loadingView;

    @BindView(R.id.ll_empty)
    LinearLayout emptyView;

    @BindView(R.id.titleBar_back)
    ImageButton mTitleBarBack;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView mTitleBarNext;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.refresh)
    ImageView mRefresh;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    /**
     * Request code used to open the detail screen and checked again in onActivityResult.
     */
    private static int  SHOW_CONSULT_DETAIL =1;

    @OnClick({R.id.titleBar_back})
    public void onViewClicked(View view) {
        // The click binding routes only the back button here.
        switch (view.getId()) {
            case R.id.titleBar_back:
                back();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_list);
        // Binding must run before setupViews, which reads the bound fields.
        ButterKnife.bind(this);
        setupViews();
        // First load, with currentPage at 1 and lists empty.
        httpSynRequestConsultList();
    }


    public void setupViews() {
        mTitleBarTitle.setText("我的提问");
        // The pull gesture is turned off, although the refresh listener below is still registered.
        mPullRefreshListView.setPullToRefreshEnabled(false);
        // Rows go into the ListView wrapped by the pull-to-refresh widget, while clicks are
        // registered on the wrapper.
        listView = mPullRefreshListView.getRefreshableView();
        // The adapter starts from a copy of lists, which is empty at this point.
        consultAdapter = new ConsultAdapter(lists);
        listView.setAdapter(consultAdapter);
        initListener();
    }

    public void initListener() {
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The label is stamped with the current local time in the same pattern the
                        // rows use.
                        String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                Locale.getDefault()).format(new Date());

                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        // Resetting the page and clearing lists before the request stops the
                        // response from being appended to stale rows.
                        currentPage = 1;
                        lists.clear();
                        httpSynRequestConsultList();
                    }
                });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Nothing is paged in while the list is empty, so an empty first page never
                // triggers more requests.
                if (lists != null && lists.size() > 0) {
                    // currentPage advances even past totalPage. With totalPage 3 and currentPage
                    // 3, the next call makes it 4 and sends nothing.
                    currentPage++;
                    if (currentPage <= totalPage) {
                        httpSynRequestConsultList();
                    }
                }
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.getInstance().d("---position=" + position);
                // Click positions run one ahead of the lists indexes, so position 1 opens
                // lists.get(0).
                Consult item = lists.get(position - 1);
                Intent i = new Intent();
                // The detail screen receives the consult id and title as extras under these keys.
                i.putExtra("id",item.getId());
                i.putExtra("title",item.getTitle());
                i.setClass(MyApplication.getInstance().getApplicationContext(), ConsultDetailActivity.class);
                startActivityForResult(i,SHOW_CONSULT_DETAIL);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled return from the detail screen also finishes this list screen; any other
        // result code leaves it open.
        if (requestCode == SHOW_CONSULT_DETAIL) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void httpSynRequestConsultList() {
        HashMap<String, String> params = new HashMap<>();
        // page and pageSize drive the server's paging, and user_id ties the list to the current
        // user held by the application.
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("user_id", String.valueOf(MyApplication.getInstance().getCurrentUser().getId()));
        OkHttpManager.getInstance()
                .requestAsyn("/cloud-open-cus/consult/consultList",
                        OkHttpManager.TYPE_GET, params,
                        new OkHttpManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(result);
                                    // A missing or false success flag ends handling with an error
                                    // toast and leaves lists and the adapter unchanged.
                                    if (json.isNull("success") || json.getBoolean("success") != true) {
                                        showCusToast("出现异常，请重试");
                                        return;
                                    }
                                    JSONObject attributes = (JSONObject) json
                                            .get("attributes");
                                    if(!attributes.isNull("list")){
                                        // The TypeToken keeps the List<Consult> element type so
                                        // Gson can build Consult objects.
                                        Type type = new TypeToken<List<Consult>>() {
                                        }.getType();
                                        // Date fields are parsed through the registered date
                                        // adapter, with the pattern also set on the builder.
                                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
                                        List<Consult> consultList = gson.fromJson(attributes.get("list").toString(), type);
                                        // Each page is appended, so after page 2 lists holds page
                                        // 1's rows followed by page 2's.
                                        lists.addAll(consultList);
                                        // An empty first page, or an empty page right after a
                                        // refresh has cleared lists, shows the empty view and a
                                        // no-data toast.
                                        if (lists.size() == 0) {
                                            showEmptyView(true);
                                            showCusToast("暂无数据");
                                        } else {
                                            hideEmptyView();
                                        }
                                        // The adapter copies the whole accumulated list and
                                        // redraws.
                                        consultAdapter.setItems(lists);
                                        if (!attributes.isNull("count")) {
                                            int total = attributes.getInt("count");
                                            if (total > 0) {
                                                // Ceiling division: a count of 23 with pageSize 10
                                                // gives 2 whole pages plus a remainder of 3, so
                                                // totalPage becomes 3. A count of 0 or less sets it
                                                // to 1.
                                                int num = total / pageSize;
                                                if (total % pageSize > 0) {
                                                    num = num + 1;
                                                }
                                                totalPage = num;
                                            } else {
                                                totalPage = 1;
                                            }
                                        }
                                    }else{
                                        // Reached when the response has no list field. lists keeps
                                        // its earlier rows.
                                        if (lists != null) {
                                            showCusToast("没有更多数据");
                                        } else {
                                            showCusToast("当前无数据");
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON, or a field of the wrong type, lands here and
                                    // shows the generic error toast.
                                    e.printStackTrace();
                                    showCusToast("出现异常，请重试");
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                // Request failures show the HTTP helper's message as it is.
                                showCusToast(errorMsg);
                            }
                        }
                );
    }

    /**
     * Ends the refresh animation only while one is running.
     */
    public void onRefreshComplete() {
        if (mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
    }


    public void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Registers the loading layout as the list's empty view, so it shows while there are no
        // rows.
        mPullRefreshListView.setEmptyView(loadingView);
    }

    public void showEmptyView(boolean isValidNet) {
        loadingView.setVisibility(View.GONE);
        // With isValidNet true the description keeps its layout text. With false it is replaced by
        // the network error string.
        if (!isValidNet) {
            TextView descView = (TextView) emptyView.findViewById(R.id.description);
            descView.setText(R.string.invalid_network);
        }
        emptyView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEmptyView(emptyView);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Adapter over its own items list, which is filled by copying. It never reads the activity's
     * lists directly.
     */
    private class ConsultAdapter extends BaseAdapter {

        public List<Consult> items = new ArrayList<Consult>();

        ConsultAdapter(List<Consult> lists) {
            if (lists != null) {
                items.addAll(lists);
            }
        }

        /**
         * Replaces all items with the contents of the given list and redraws. consultList must be
         * non-null.
         */
        public void setItems(List<Consult> consultList) {
            items.clear();
            items.addAll(consultList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Consult getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is also used as the row id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // For an index outside items, the recycled view is returned unchanged, and it may be
            // null.
            if (items != null && items.size() > 0 && i < items.size()) {
                View view = convertView;
                // A new row is inflated only when there is no view to recycle. The holder stored
                // as the tag avoids repeating the findViewById lookups.
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(
                            MyApplication.getInstance().getApplicationContext()).inflate(
                            R.layout.consult_list_item, null);
                    holder.title = (TextView) view.findViewById(R.id.title);
                    holder.img_notify = (ImageView) view.findViewById(R.id.img_notify);
                    holder.content = (TextView) view.findViewById(R.id.content);
                    holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
                    holder.first_date = (TextView) view.findViewById(R.id.first_date);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                Consult item = items.get(i);
                holder.title.setText(item.getTitle());
                // createTime is treated as epoch milliseconds and formatted as yyyy-MM-dd HH:mm:ss
                // using the device's default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr = sdf.format(new Date(item.getCreateTime().longValue()));
                holder.first_date.setText(dateStr);
                // status 1 shows the solved label and any other value shows the unsolved one. Both
                // status and isRead are unboxed, so they must be non-null.
                if (item.getStatus().intValue() == 1) {
                    holder.tv_state.setText("已解决");
                } else {
                    holder.tv_state.setText("未解决");
                }
                // isRead 0 shows the unread marker. Any other value hides it, which also resets a
                // recycled row.
                if(item.getIsRead().intValue() ==0 ){
                    holder.img_notify.setVisibility(View.VISIBLE);
                }else{
                    holder.img_notify.setVisibility(View.GONE);
                }
                return view;
            }
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView content;
            TextView tv_state;
            TextView first_date;
            ImageView img_notify;
        }

    }
}
