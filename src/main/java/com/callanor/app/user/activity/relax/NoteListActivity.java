/*
 * Shows a paged list of entries loaded from the server. A new page is requested each time the user
 * scrolls to the last row and pages remain. Every page is appended to lists and copied in full
 * into RelaxAdapter. Tapping a row opens NoteDetailActivity with the entry's title and description
 * HTML. Tapping the like icon sends a praise request and, on success, marks the entry and raises
 * its count locally. currentPage, totalPage and isLoading are shared by the scroll listener, the
 * retry button and the request callbacks to decide when another page may be fetched.
 */
package com.callanor.app.user.activity.relax;

import android.content.Context;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout loadingView;
    private LinearLayout emptyView;
    private PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private ImageButton back;
    private TextView title;
    private RelaxAdapter adapter;
    /**
     * Holds every page loaded so far, in load order; row positions in the adapter match indexes
     * here.
     */
    private List<PressureEntity> lists = new ArrayList<>();
    /**
     * Number of the next page to request; it starts at 1 and only advances after a response that
     * contains a list.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Used only to turn totalCount into totalPage; it is not sent with the request.
     */
    private int PageSize = 10;
    /**
     * True from the moment a list request is sent until either callback runs, so scrolling cannot
     * start a second request for the same page.
     */
    private boolean isLoading = false;//正在加载
    private int mIndex;
    /**
     * Row position of the last tapped like icon, read when the praise request is built.
     */
    private int mPraiseIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relax_module_list);
        setupViews();
        httpSynRequestPressureList();
    }

    public void setupViews() {
        back = (ImageButton) findViewById(R.id.titleBar_back);
        title = (TextView) findViewById(R.id.titleBar_title);
        Intent intent = getIntent();
        title.setText(intent.getStringExtra("title"));
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull gestures are off; the list only loads through the scroll listener and the retry
        // button.
        mPullRefreshListView.setPullToRefreshEnabled(false);
        loadingView = (LinearLayout) findViewById(R.id.ll_loading);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        // While no rows exist, the list shows the loading layout in their place.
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
            public void onClick(View view) {
                // Retry starts over from page 1 with an empty list; the adapter is only replaced
                // once the new page arrives.
                currentPage = 1;
                lists.clear();
                httpSynRequestPressureList();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Requires rows already present, so this listener never fetches the first page.
                // Example: totalCount 25 gives totalPage 3; after pages 1 to 3, currentPage is 4
                // and loading stops.
                if (null != lists && lists.size() > 0) {
                    if (currentPage <= totalPage && !isLoading) {
                        httpSynRequestPressureList();
                    }
                }
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position is offset by one because the pull-to-refresh list places its header row
                // ahead of the data rows.
                PressureEntity entity = lists.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("title", entity.getTitle());
                intent.putExtra("BarTitle", "每日一学");
                // The description is the HTML that NoteDetailActivity cleans and displays.
                intent.putExtra("content", entity.getDescription());
                intent.setClass(NoteListActivity.this, NoteDetailActivity.class);
                intentTo(intent);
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
    public void onClick(View view) {
        if (view.getId() == R.id.titleBar_back) {
            back();
        }
    }

    private void httpSynRequestPressureList() {
        // Set before the asynchronous call and cleared first thing in both callbacks, including
        // when the reply turns out not to be valid JSON.
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        String url = "/cloud-open-cus/pressure/listPressures";
        params.put("type", "3");
        params.put("page", "" + currentPage);
        params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn(url, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                isLoading = false;
                try {
                    JSONObject response = new JSONObject(result);
                    // The reply counts only when "success" is present and true; anything else
                    // produces an error toast and leaves the paging state unchanged.
                    if (!response.isNull("success") && response.getBoolean("success")) {
                        if (!response.isNull("list")) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<PressureEntity>>() {
                            }.getType();
                            List<PressureEntity> data = gson.fromJson(response.getString("list"), listType);
                            // Appends to the pages already loaded; an empty page leaves the count
                            // as it was.
                            lists.addAll(data);
                            if (lists.size() == 0) {
                                showEmptyView(true);
                                showCusToast("暂无数据");
                            } else {
                                hideEmptyView();
                            }
                            // Advances even when the page was empty, so the next scroll asks for
                            // the following page.
                            currentPage++;
                            // isRemove true makes the adapter drop its copy and take all of lists
                            // again, so both lists stay the same length.
                            adapter.setItem(lists, true);
                        } else {
                            // A reply with no list means either the end of the data (rows already
                            // shown) or no data at all, which switches to the empty view.
                            if (lists.size() > 0) {
                                showCusToast("没有更多数据");
                            } else {
                                showEmptyView(true);
                                showCusToast("当前无数据");
                            }
                        }
                        if (!response.isNull("totalCount")) {
                            int totalCount = response.getInt("totalCount");
                            if (totalCount > 0) {
                                // Ceiling division, e.g. totalCount 25 with PageSize 10: 25/10 =
                                // 2, remainder 5, so totalPage 3; totalCount 20 gives 2; zero or
                                // negative gives 1.
                                int totalPages = totalCount / PageSize;
                                totalPage = (totalCount % PageSize > 0) ? totalPages + 1 : totalPages;
                            } else {
                                totalPage = 1;
                            }
                        }
                    } else {
                        showCusToast("出现异常,请重试");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; no toast appears and no view changes.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                isLoading = false;
                showCusToast(errorMsg);
                // On failure with nothing yet shown, the empty view switches to the
                // invalid-network text; if rows are already shown, only the toast appears.
                if (lists.size() == 0) {
                    showEmptyView(false);
                }
            }
        });
    }

    private void httpSynRequestPressurePraise(Integer pressureId) {
        // The entity is fetched now, so a later tap that changes mPraiseIndex cannot redirect this
        // reply to another row.
        final PressureEntity entity = lists.get(mPraiseIndex);
        Map<String, String> params = new HashMap<>();
        String url = "/cloud-open-cus/pressure/praised";
        params.put("id", "" + pressureId);
        params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn(url, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    if (!response.isNull("success") && response.getBoolean("success")) {
                        // Only the local copy changes: it is marked as praised and its count goes
                        // up by one, so the redrawn row shows the disabled icon and the new number
                        // without reloading.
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
        // Completes only an active refresh.
        if (mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    public void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEmptyView(loadingView);
    }

    public void showEmptyView(boolean isNetworkAvailable) {
        loadingView.setVisibility(View.GONE);
        // With false, the description text is replaced by the invalid-network string; with true,
        // the layout's own text stays.
        if (!isNetworkAvailable) {
            TextView descTV = (TextView) emptyView.findViewById(R.id.description);
            descTV.setText(R.string.invalid_network);
        }
        emptyView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEmptyView(emptyView);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private class RelaxAdapter extends BaseAdapter {
        /**
         * A separate list from the activity's lists, refilled through setItem.
         */
        public List<PressureEntity> items = new ArrayList<>();
        private Context mContext;

        RelaxAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * With isRemove true the adapter's contents are replaced by mList, with false they are
         * appended; a null mList leaves the contents as they are, and the list is redrawn in every
         * case.
         */
        public void setItem(List<PressureEntity> mList, boolean isRemove) {
            if (isRemove)
                items.clear();
            if (null != mList)
                items.addAll(mList);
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
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            // For an index outside items, the row is not bound and convertView is returned as it
            // came in.
            if (items != null && items.size() > 0 && index < items.size()) {
                ViewHolder mHolder;
                // Rows are inflated once and then recycled, with their child views cached in a
                // ViewHolder tag.
                if (convertView == null) {
                    mHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.note_list_item, null);
                    mHolder.image = (ImageView) convertView.findViewById(R.id.imageView);
                    mHolder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
                    mHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    mHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    mHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
                    mHolder.praise = (TextView) convertView.findViewById(R.id.like_num);
                    convertView.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) convertView.getTag();
                }
                final PressureEntity info = items.get(index);
                // The default icon shows while loading, on a load error, and when the thumbnail
                // URL is null.
                Glide.with(mContext)
                        .load(info.getThumbnailUrl())
                        .error(R.mipmap.icon_default)//图片加载出错时显示的图片
                        .placeholder(R.mipmap.icon_default)//图片处于加载中时显示的图片
                        .fallback(R.mipmap.icon_default)
                        .centerCrop()
                        .into(mHolder.image);

                mHolder.title.setText(info.getTitle());
                mHolder.content.setText(info.getBrief());
                // createdTime is converted to a Long and divided by 1000 before formatting, e.g.
                // 12345000 becomes 12345.
                mHolder.date.setText(DateTimeUtil.getStringFromUTC(Long.valueOf(info.getCreatedTime()) / 1000));
                mHolder.praise.setText(String.valueOf(info.getPraised()));
                if (info.isIfPraised()) {
                    mHolder.img_like.setImageResource(R.mipmap.icon_like_disable);
                } else {
                    mHolder.img_like.setImageResource(R.mipmap.icon_like_enable);
                }

                // Set again on every bind so a recycled row captures this row's info and index
                // instead of the previous ones.
                mHolder.img_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An entry that is already praised only shows a toast, so no second
                        // request is sent for it.
                        if (!info.isIfPraised()) {
                            mIndex = index;
                            // Valid as an index into lists because the adapter always holds all of
                            // lists in the same order.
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

        class ViewHolder {
            ImageView image;
            ImageView img_like;
            TextView title;
            TextView content;
            TextView date;
            TextView praise;
        }
    }
}
