/*
 * Shows a paged list of pictures from the pressure list endpoint and lets the user like an item or
 * open its images full screen. onCreate calls setupViews, which wires the views and listeners, and
 * then loads page one. Each successful reply appends to lists, advances currentPage, recomputes
 * totalPage from totalCount and pushes all of lists into RelaxAdapter. Reaching the last item
 * requests the next page while isLoading is false and currentPage has not passed totalPage, and
 * the empty view's refresh button restarts from page one. A like stores the row position in
 * mPraiseIndex, and a successful reply updates that shared entity and redraws the list.
 */
package com.callanor.app.user.activity.relax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavazo.toolset.util.DateTimeUtil;
import com.quavazo.toolset.util.ValidUtil;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.PressureEntity;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureListActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back;
    private TextView title;
    private PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private RelaxAdapter adapter;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    /**
     * All pages loaded so far, in order; the adapter keeps its own list holding the same entity
     * objects, refilled from this one through setItem.
     */
    private List<PressureEntity> lists = new ArrayList<>();
    /**
     * Next page to request, starting at 1; raised by one after each reply that carries a list.
     */
    private int currentPage = 1;
    /**
     * Page count derived from the last totalCount; stays 1 until a reply reports a count.
     */
    private int totalPage = 1;
    /**
     * Items per page used only for the totalPage division; it is not sent with the request.
     */
    private int PageSize = 10;
    private boolean isLoading = false;//正在加载
    /**
     * Position of the row whose like request was last started; read once when
     * httpSynRequestPressurePraise begins.
     */
    private int mPraiseIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relax_module_list);
        setupViews();

        // First page load; the loading view serves as the list's empty view until a reply arrives.
        httpSynRequestPressureList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setupViews() {
        back = (ImageButton) findViewById(R.id.titleBar_back);
        title = (TextView) findViewById(R.id.titleBar_title);
        Intent intent = getIntent();
        // The bar title comes from the launching intent's "title" extra.
        title.setText(intent.getStringExtra("title"));

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The pull gesture is off, so paging is driven only by the last-item listener.
        mPullRefreshListView.setPullToRefreshEnabled(false);
        loadingView = (LinearLayout) findViewById(R.id.ll_loading);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        // While the list has no rows the loading view is what shows; showEmptyView later swaps in
        // emptyView.
        mPullRefreshListView.setEmptyView(loadingView);
        listView = mPullRefreshListView.getRefreshableView();
        adapter = new RelaxAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.full_translator);
        initListener();
    }

    public void initListener() {
        back.setOnClickListener(this);
        emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts paging from page 1 with an empty list, so the next reply fills it
                // afresh instead of appending.
                currentPage = 1;
                lists.clear();
                httpSynRequestPressureList();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads more only after a first page exists, while pages remain and no request is
                // in flight; with totalPage 3 it stops once currentPage reaches 4.
                if (lists != null && lists.size() > 0 && currentPage <= totalPage && !isLoading) {
                    httpSynRequestPressureList();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleBar_back) {
            back();
        }
    }


    // 分页获取减压图片列表
    private void httpSynRequestPressureList() {
        // Set before the async call and cleared in both callbacks, so the last-item listener
        // cannot start a second request meanwhile.
        isLoading = true;

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "0");
        params.put("page", "" + currentPage);
        // The current user's id is sent along with the page number.
        params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));

        String api = "/cloud-open-cus/pressure/listPressures";
        OkHttpManager.getInstance().requestAsyn(api, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                isLoading = false;
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a reply whose success field is present and true is read; any other
                    // reply gives the retry toast.
                    if (!json.isNull("success") && json.getBoolean("success")) {
                        if (!json.isNull("list")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<PressureEntity>>() {
                            }.getType();
                            List<PressureEntity> newLists = gson.fromJson(json.getString("list"), type);
                            // The new page is appended, so lists is empty here only when nothing
                            // had been loaded and this page is empty too.
                            lists.addAll(newLists);
                            if (lists.size() == 0) {
                                showEmptyView(true);
                                showCusToast("暂无数据");
                            } else {
                                hideEmptyView();
                            }
                            // Advances only when a list arrived, so a reply without one asks for
                            // the same page next time.
                            currentPage = currentPage + 1;
                            // Passing the whole accumulated list with isClear true makes the
                            // adapter drop its old rows and hold every loaded page again.
                            adapter.setItem(lists, true);
                        } else {
                            // No list field: with rows already shown this means the end of the
                            // data, otherwise the empty screen appears.
                            if (lists.size() > 0) {
                                showCusToast("没有更多数据");
                            } else {
                                showEmptyView(true);
                                showCusToast("当前无数据");
                            }
                        }
                        if (!json.isNull("totalCount")) {
                            int totalCount = json.getInt("totalCount");
                            if (totalCount > 0) {
                                // Ceiling division: totalCount 23 with PageSize 10 gives page 2
                                // and remainder 3, so totalPage is 3; totalCount 20 gives exactly
                                // 2.
                                int page = totalCount / PageSize;
                                totalPage = totalCount % PageSize > 0 ? (page + 1) : page;
                            } else {
                                // A zero or negative count leaves one page.
                                totalPage = 1;
                            }
                        }
                    } else {
                        showCusToast("出现异常,请重试");
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged; the screen stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Cleared first so scrolling can try again after a failed page.
                isLoading = false;
                showCusToast(errorMsg);
                if (lists.size() == 0) {
                    // With nothing loaded, shows the empty view with the no-network text; rows
                    // already shown stay.
                    showEmptyView(false);
                }
            }
        });
    }

    private void httpSynRequestPressurePraise(Integer relaxId) {
        // Captured now, so the reply updates this entity even if mPraiseIndex changes before it
        // returns.
        final PressureEntity entity = lists.get(mPraiseIndex);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "" + relaxId);
        params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));

        String api = "/cloud-open-cus/pressure/praised";
        OkHttpManager.getInstance().requestAsyn(api, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.isNull("success") && json.getBoolean("success")) {
                        // Marks the item liked and adds one to its count locally instead of
                        // reloading; the adapter shares these entity objects, so the redraw shows
                        // the new count and the disabled icon.
                        entity.setIfPraised(true);
                        int praised = entity.getPraised() + 1;
                        entity.setPraised(praised);
                        adapter.setItem(lists, true);
                    } else {
                        showCusToast("出现异常,请重试");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                showCusToast(errorMsg);
            }
        });
    }


    public void onRefreshComplete() {
        // Ends a pull-refresh animation only if one is running.
        if (mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    public void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Restores the loading indicator as the list's empty view.
        mPullRefreshListView.setEmptyView(loadingView);
    }

    public void showEmptyView(boolean isNetworkAvailable) {
        loadingView.setVisibility(View.GONE);
        // false switches the description to the invalid-network string; true leaves the
        // description text as it is.
        if (!isNetworkAvailable) {
            TextView tv = (TextView) emptyView.findViewById(R.id.description);
            tv.setText(R.string.invalid_network);
        }
        emptyView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEmptyView(emptyView);
    }

    public void hideEmptyView() {
        // Hides emptyView only; the view registered as the list's empty view is unchanged.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds its own list of rows, refilled from lists through setItem; each row shows a thumbnail,
     * title, date and like count and reacts to taps on the like icon and the image.
     */
    private class RelaxAdapter extends BaseAdapter {
        public List<PressureEntity> items = new ArrayList<PressureEntity>();
        private Context mContext;

        RelaxAdapter(Context context) {
            mContext = context;
        }

        /**
         * isClear true empties items before adding, so the same list can be passed again without
         * duplicating rows; a null list only clears or keeps the items, and the view refreshes
         * either way.
         */
        public void setItem(final List<PressureEntity> list, boolean isClear) {
            if (isClear) {
                this.items.clear();
            }
            if (list != null) {
                this.items.addAll(list);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public PressureEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Binds only valid positions; otherwise convertView is returned unchanged.
            if (items != null && items.size() > 0 && position < items.size()) {
                ViewHolder holder;
                // Inflates a row once and keeps its child views in a ViewHolder tag, so recycled
                // rows skip findViewById.
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(mContext).inflate(R.layout.picture_list_item, null);
                    holder.image = (ImageView) view.findViewById(R.id.imageView);
                    holder.date = (TextView) view.findViewById(R.id.tv_date);
                    holder.title = (TextView) view.findViewById(R.id.tv_title);

                    holder.img_like = (ImageView) view.findViewById(R.id.img_like);
                    holder.praise = (TextView) view.findViewById(R.id.like_num);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final PressureEntity info = items.get(position);
                // The default icon shows while loading, on error and when the URL is null.
                Glide.with(mContext).load(info.getThumbnailUrl()).error(R.mipmap.icon_default)
                        .placeholder(R.mipmap.icon_default)
                        .fallback(R.mipmap.icon_default)
                        .centerCrop()
                        .into(holder.image);
                holder.title.setText(info.getTitle());
                // Divides the creation time by 1000 before formatting, e.g. 1500000 becomes 1500.
                holder.date.setText(DateTimeUtil.getStringFromUTC(Long.valueOf(info.getCreatedTime()) / 1000));
                holder.praise.setText(String.valueOf(info.getPraised()));
                if (info.isIfPraised()) {
                    holder.img_like.setImageResource(R.mipmap.icon_like_disable); //已点赞
                } else {
                    holder.img_like.setImageResource(R.mipmap.icon_like_enable); //未点赞
                }
                // Listeners are set again on every bind so they capture this row's position and
                // entity rather than those of the view's earlier row.
                holder.img_like.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // An item already liked only gets a toast; otherwise the position is
                        // stored before the request, which reads it back.
                        if (!info.isIfPraised()) {
                            mPraiseIndex = position;
                            httpSynRequestPressurePraise(info.getId());
                        } else {
                            showCusToast("不能重复点赞!");
                        }
                    }
                });

                holder.image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ShowLargeImageActivity.class);
                        Bundle bundle = new Bundle();
                        // The viewer always opens at the main image, which is placed first.
                        bundle.putInt("index", 0);
                        // With moreImages such as "a.jpg,b.jpg" the array holds three entries:
                        // imageUrl, then each part with getApi_home() prefixed; parts already
                        // starting with "http" are kept as they are.
                        if (!ValidUtil.checkStringNull(info.getMoreImages())) {
                            String[] imgs = info.getMoreImages().split(",");
                            String[] strs = new String[(imgs.length + 1)];
                            strs[0] = info.getImageUrl();
                            for (int i = 0; i < imgs.length; i++) {
                                if (imgs[i].startsWith("http")) {
                                    strs[i + 1] = imgs[i];
                                } else {
                                    strs[i + 1] = MyApplication.getInstance().getApi_home() + imgs[i];
                                }
                            }
                            bundle.putStringArray("images", strs);
                        } else {
                            // Without extra images only imageUrl is passed.
                            String[] strs = new String[1];
                            strs[0] = info.getImageUrl();
                            bundle.putStringArray("images", strs);
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }
            return view;
        }

        class ViewHolder {
            ImageView image;
            TextView title;
            TextView date;
            ImageView img_like;
            TextView praise;
        }
    }

}
