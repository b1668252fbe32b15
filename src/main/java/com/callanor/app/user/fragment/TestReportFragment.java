/*
 * Shows the user's assessment reports in a list that loads page by page as the last row comes into
 * view. lists is the shared state: each response appends to it, and the inner ReportAdapter reads
 * it directly. page and totalPage decide whether another request is made. The list's empty view
 * switches from the loading view to the empty view when a response has no rows or fails.
 * Pull-to-refresh is off; the empty view's refresh button restarts from page one.
 */
package com.callanor.app.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callanor.app.user.R;
import com.callanor.app.user.application.APIConfig;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.TableReport;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我的-测评报告列表
 **/
public class TestReportFragment extends Fragment {

    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout loadingView;
    private LinearLayout emptyView;
    /**
     * Created with the fragment, before the list view exists, and attached to it in onCreateView.
     */
    private ReportAdapter adapter = new ReportAdapter();
    private List<TableReport> lists = new ArrayList<>();
    private int page = 1;
    /**
     * Recomputed from the server's total count after every successful response.
     */
    private int totalPage = 1;// 总页数
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_testreport, container, false);
        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        loadingView = (LinearLayout) mView.findViewById(R.id.ll_loading);
        emptyView = (LinearLayout) mView.findViewById(R.id.ll_empty);
        mPullRefreshListView.setPullToRefreshEnabled(false);
        // The loading view shows until a response replaces it with the empty view where needed.
        mPullRefreshListView.setEmptyView(loadingView);
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts from the first page. The list is emptied before the new request, so the
                // fresh rows are not appended after the old ones.
                page = 1;
                lists.clear();
                httpSynRequestReportsList();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Requests the next page only when something is loaded and pages remain. For
                // example, with totalPage 3, pages 2 and 3 are fetched, and after that, reaching
                // the end does nothing.
                if (lists.size() > 0 && page < totalPage) {
                    page++;
                    httpSynRequestReportsList();
                }
            }
        });
        httpSynRequestReportsList();
        return mView;
    }

    private void httpSynRequestReportsList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // Needs a logged-in user; the page, page size and user id all go as GET parameters.
        params.put("user_id", String.valueOf(MyApplication.getCurrentUser().getId()));
        OkHttpManager.getInstance().requestAsyn(APIConfig.API_REPORTSLIST, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject job = new JSONObject(result);
                    // A missing or false success flag only shows a toast and leaves lists
                    // unchanged.
                    if (!job.isNull("success") && job.getBoolean("success")) {
                        JSONObject attributes = job.getJSONObject("attributes");
                        // The list array is turned back into JSON text so Gson can map it to
                        // TableReport objects.
                        List<TableReport> reports = new Gson().fromJson(attributes.get("list").toString(),
                                new TypeToken<List<TableReport>>() {
                                }.getType());
                        // Rows are appended, never replaced, so each page's rows follow the
                        // previous page's.
                        lists.addAll(reports);
                        // Zero rows after appending means there are no reports at all. The loading
                        // view is hidden, and the empty view becomes the list's empty view.
                        if (lists.size() == 0) {
                            loadingView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            mPullRefreshListView.setEmptyView(emptyView);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        int count = attributes.optInt("count");
                        // Ceiling division: count 25 with pageSize 10 gives (25 + 9) / 10 = 3
                        // pages. A missing or zero count leaves one page, which stops further
                        // requests.
                        totalPage = count > 0 ? (count + pageSize - 1) / pageSize : 1;
                    } else {
                        ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), "出现异常，请重试");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is treated like an empty result and shows the empty view.
                    e.printStackTrace();
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setEmptyView(emptyView);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure, the empty view's description is switched to the network error text
                // before the view is shown.
                loadingView.setVisibility(View.GONE);
                ((TextView) emptyView.findViewById(R.id.description)).setText(R.string.invalid_network);
                emptyView.setVisibility(View.VISIBLE);
                mPullRefreshListView.setEmptyView(emptyView);
                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), errorMsg);
            }
        });
    }

    /**
     * An inner class, so it can read lists directly. Each row is inflated once, and each bind
     * looks up the four text views by id.
     */
    private class ReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public TableReport getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.testreport_list_item, parent, false);
            }
            TableReport report = lists.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(report.getChinese_name());
            ((TextView) convertView.findViewById(R.id.tv_date)).setText(report.getDate());
            ((TextView) convertView.findViewById(R.id.tv_level)).setText(report.getReport_level());
            ((TextView) convertView.findViewById(R.id.tv_prompt)).setText(report.getReport_prompt());
            return convertView;
        }
    }
}
