/*
 * Shows a paged list of video items fetched from the pressure list endpoint, and lets the user
 * play an item or like it. onCreate wires the views and then requests page 1. Each successful page
 * is appended to lists, which the adapter copies in full, and currentPage then advances. Scrolling
 * to the last row asks for the next page while currentPage is within totalPage and no request is
 * running. The list's empty view switches between a loading panel and an empty panel that has a
 * retry button. A like tap stores the row index in mPraiseIndex, and the like request reads it.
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
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.PressureEntity;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoList2Activity extends BaseActivity implements View.OnClickListener {

    private ImageButton back;
    private TextView title;

    private LinearLayout loadingView, emptyView;

    /**
     * Holds every page received so far, in arrival order. The adapter is refilled from it, so its
     * indexes match adapter positions and mPraiseIndex.
     */
    private List<PressureEntity> lists = new ArrayList<>();

    private ListView listView;
    private PullToRefreshListView mPullRefreshListView;
    private RelaxAdapter adapter;

    //当前页
    private int currentPage = 1;
    /**
     * Page count derived from totalCount in each response. It stays 1 until a response carries a
     * positive totalCount.
     */
    private int totalPage = 1;
    /**
     * Used only to compute totalPage. The request sends no page size, so totalPage is right only
     * if the server pages by this same count.
     */
    private int PageSize = 10;
    /**
     * Set before each list request and cleared in both callbacks, so repeated last-item events do
     * not start a second request for the same page.
     */
    private boolean isLoading = false;//正在加载
    private int mIndex;
    /**
     * Row index of the latest like tap, written by the adapter just before
     * httpSynRequestPressurePraise reads it.
     */
    private int mPraiseIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list2);

        setupViews();
        // Loads page 1. The loading panel, set as the empty view in setupViews, shows until the
        // response arrives.
        httpSynRequestPressureList();

    }

    public void setupViews() {
        //标题栏
        back = (ImageButton) findViewById(R.id.titleBar_back);
        title = (TextView) findViewById(R.id.titleBar_title);

        Intent intent = getIntent();
        // A missing extra yields null, which the TextView shows as empty text.
        title.setText(intent.getStringExtra("title"));

        //列表
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        //禁用下拉刷新
        mPullRefreshListView.setPullToRefreshEnabled(false);
        loadingView = (LinearLayout) findViewById(R.id.ll_loading);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        //进入显示等待数据
        mPullRefreshListView.setEmptyView(loadingView);

        // The ListView inside the pull-to-refresh wrapper gets the adapter and selector, while the
        // listeners and empty view stay on the wrapper.
        listView = mPullRefreshListView.getRefreshableView();
        adapter = new RelaxAdapter(this);
        listView.setAdapter(adapter);
        //滑动的时候 让Item不变色
        listView.setSelector(R.drawable.full_translator);    //设定选择器,关键

        // 初始化监听器
        initListener();
    }


    /**
     * 绑定监听事件
     */
    public void initListener() {
        // 点击事件
        back.setOnClickListener(this);

        // Retry on the empty panel restarts from page 1 and drops the rows held, so the next
        // response rebuilds the list instead of appending to it.
        emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                lists.clear();
                httpSynRequestPressureList();
            }
        });

        //滑到最后一项时加载下一页
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Nothing is paged until a first page has produced rows. For example, with
                // totalPage 3, loading pages 1 to 3 leaves currentPage at 4, so the check fails
                // and no fourth request goes out.
                if (lists != null && lists.size() > 0 && currentPage <= totalPage && !isLoading) {
                    httpSynRequestPressureList();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBar_back://返回
                back();
                break;
            default:
                break;
        }
    }

    //--------------------------请求动态数据-------------------------//

    private void httpSynRequestPressureList() {
        // Marked busy first so the last-item listener ignores further events while this request is
        // out.
        isLoading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        // The page sent is the 1-based currentPage. It advances only after a successful response
        // with a list, so a failed page is asked for again next time.
        map.put("page", "" + currentPage);
        map.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));

        OkHttpManager.getInstance().requestAsyn(
                "/cloud-open-cus/pressure/listPressures",
                OkHttpManager.TYPE_GET,
                map,
                new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        isLoading = false;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing or false success flag shows a retry toast and leaves
                            // paging and rows unchanged.
                            if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
                                if (!jsonObject.isNull("list")) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<PressureEntity>>() {
                                    }.getType();
                                    // Gson needs the TypeToken to keep PressureEntity as the
                                    // element type of the generic List.
                                    List<PressureEntity> list = gson.fromJson(jsonObject.getString("list"), type);
                                    lists.addAll(list);
                                    // The empty check runs on the accumulated lists, so an empty
                                    // later page keeps the rows already shown. Only an empty first
                                    // result shows the empty panel.
                                    if (lists.size() == 0) {
                                        showEmptyView(true);
                                        showCusToast("暂无数据");
                                    } else {
                                        hideEmptyView();
                                    }
                                    // Advances even when the page came back empty. The last-item
                                    // check, using totalPage, then decides whether another request
                                    // goes out.
                                    currentPage++;
                                    // Passing true makes the adapter clear its own items and copy
                                    // all of lists, so it mirrors lists exactly.
                                    adapter.setItem(lists, true);
                                } else {
                                    // A response without a list means no more rows. It gives a
                                    // toast if some rows exist, and otherwise the empty panel with
                                    // its current text.
                                    if (lists.size() > 0) {
                                        showCusToast("没有更多数据");
                                    } else {
                                        showEmptyView(true);
                                        showCusToast("当前无数据");
                                    }
                                }

                                if (!jsonObject.isNull("totalCount")) {
                                    int totalCount = jsonObject.getInt("totalCount");
                                    if (totalCount > 0) {
                                        // Ceiling division. totalCount 25 gives 25 / 10 = 2 with
                                        // remainder 5, so totalPage is 3, while totalCount 20
                                        // gives exactly 2. A count of 0 or less keeps one page.
                                        totalPage = totalCount / PageSize;
                                        totalPage = totalCount % PageSize > 0 ? totalPage + 1 : totalPage;
                                    } else {
                                        totalPage = 1;
                                    }
                                }
                            } else {
                                showCusToast("出现异常,请重试");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Clears the busy flag so a later scroll can retry. The
                        // network-unavailable empty panel appears only when nothing has been shown
                        // yet; otherwise the existing rows stay.
                        isLoading = false;
                        showCusToast(errorMsg);
                        if (lists.size() == 0) {
                            showEmptyView(false);
                        }
                    }
                });
    }

    //--------------------------请求点赞-------------------------//
    private void httpSynRequestPressurePraise(Integer pressureId) {
        // The entity is picked by mPraiseIndex now and captured. The callback therefore updates
        // that same row even if another tap changes mPraiseIndex meanwhile.
        final PressureEntity entity = lists.get(mPraiseIndex);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", pressureId + "");
        map.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));

        OkHttpManager.getInstance().requestAsyn(
                "/cloud-open-cus/pressure/praised",
                OkHttpManager.TYPE_GET,
                map,
                new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!jsonObject.isNull("success") && jsonObject.getBoolean("success")) {
                                // The like is applied locally instead of reloading: the flag and
                                // count change on the captured entity, and the adapter redraws
                                // from lists. For example, 4 likes becomes 5, and the row shows
                                // the disabled like icon.
                                entity.setIfPraised(true);
                                int praised = entity.getPraised();
                                entity.setPraised(praised + 1);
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
        // Ends the wrapper's refresh animation only when one is running, so calling this at any
        // other time does nothing.
        if (mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 显示loading
     */
    public void showLoadingView() {
        // Swaps back to the loading panel as the list's empty view, hiding the empty panel so only
        // one of them shows.
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEmptyView(loadingView);
    }

    /**
     * 选显示空页面
     *
     * @param isLink 为false时显示网络不可用提示
     */
    public void showEmptyView(boolean isLink) {
        loadingView.setVisibility(View.GONE);
        // With isLink true the description keeps whatever text it already has. False replaces it
        // with the invalid-network string, which then remains for later true calls too.
        if (isLink) {
        } else {
            TextView description = (TextView) emptyView.findViewById(R.id.description);
            description.setText(R.string.invalid_network);
        }
        emptyView.setVisibility(View.VISIBLE);
        // Registering emptyView makes the wrapper use it as the placeholder while the adapter has
        // no rows.
        mPullRefreshListView.setEmptyView(emptyView);
    }

    /**
     * 隐藏空页面
     */
    public void hideEmptyView() {
        // Only hides the panel. Which view is registered as the list's empty view stays unchanged.
        emptyView.setVisibility(View.GONE);
    }


    /**
     * Adapter that keeps its own copy of the rows in items. setItem is how the activity changes
     * them, and it triggers a redraw through notifyDataSetChanged.
     */
    private class RelaxAdapter extends BaseAdapter {

        public List<PressureEntity> items = new ArrayList<PressureEntity>();
        private Context mContext;

        RelaxAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * With isclear true, items are replaced by list; otherwise list is appended. A null list
         * only clears, when asked to, and then redraws.
         */
        public void setItem(List<PressureEntity> list, boolean isclear) {
            if (isclear) {
                items.clear();
            }
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PressureEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow row order, not item identity.
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            // Rows are built only for positions inside items.
            if (items != null && items.size() > 0 && index < items.size()) {
                ViewHolder holder;
                // A new row inflates the layout and caches its child views in a ViewHolder set as
                // its tag. A recycled convertView reuses that holder and skips the lookups.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, null);
                    holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                    holder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
                    holder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.praise = (TextView) convertView.findViewById(R.id.like_num);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final PressureEntity info = items.get(index);

                // The default icon shows while the image loads, when loading fails, and when the
                // thumbnail URL is null.
                Glide.with(mContext)
                        .load(info.getThumbnailUrl())
                        .error(R.mipmap.icon_default)
                        .placeholder(R.mipmap.icon_default)
                        .fallback(R.mipmap.icon_default)
                        .centerCrop()
                        .into(holder.image);

                holder.title.setText(info.getTitle());
                // createdTime is parsed as a Long and integer-divided by 1000 before DateTimeUtil
                // formats it. A non-numeric value throws NumberFormatException.
                holder.date.setText(DateTimeUtil.getStringFromUTC(Long.valueOf(info.getCreatedTime()) / 1000));
                holder.time.setText(info.getTimes());
                holder.praise.setText(String.valueOf(info.getPraised()));

                // Listeners are set anew on every bind because a recycled row would otherwise keep
                // the previous item's info and index.
                holder.img_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens PlayVideo2Activity with the media URL, image URL and title as
                        // extras.
                        Intent intent = new Intent(VideoList2Activity.this, PlayVideo2Activity.class);
                        intent.putExtra("url", info.getMediaUrl());
                        intent.putExtra("imageUrl", info.getImageUrl());
                        intent.putExtra("name", info.getTitle());
                        startActivity(intent);
                    }
                });

                // The icon is chosen on every bind, since a recycled row may still show the other
                // state.
                if (info.isIfPraised()) {
                    holder.img_like.setImageResource(R.mipmap.icon_like_disable);
                } else {
                    holder.img_like.setImageResource(R.mipmap.icon_like_enable);
                }

                holder.img_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //未点赞时才发起点赞
                        if (!info.isIfPraised()) {
                            mIndex = index;
                            mPraiseIndex = index;
                            httpSynRequestPressurePraise(info.getId());
                        } else {
                            showCusToast("不能重复点赞!");
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Child views of one row, kept in that row's tag.
         */
        class ViewHolder {
            ImageView image;
            TextView title;
            ImageView img_play;
            ImageView img_like;
            TextView time;
            TextView date;
            TextView praise;
        }

    }

}
