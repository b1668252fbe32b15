/*
 * Lists vote topics page by page, reloading on pull-to-refresh and loading more on scroll-to-end,
 * and opens a vote detail screen for a tapped row. httpSynRequestVoteList sends the current page.
 * Its callback appends the parsed rows to lists, advances currentPage and derives totalPage from
 * totalCount, and the listeners check those fields before fetching. The loading and empty layouts
 * alternate as the list's empty view. A tap stores the row in curIndex, and updateViews then marks
 * that row as voted and adds one to its count.
 */
package com.callanor.app.user.fragment.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.topic.VoteDetailActivity;
import com.callanor.app.user.adapter.VoteAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.VoteThemeEntity;
import com.callanor.app.user.util.LogUtils;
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

public class VoteFragment extends Fragment {

	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private LinearLayout loadingView;
	private LinearLayout emptyView;

	private VoteAdapter adapter;
	/**
	 * Every page loaded since the last reset; both refresh paths clear it before requesting page
	 * 1.
	 */
	public List<VoteThemeEntity> lists = new ArrayList<VoteThemeEntity>();
	private Context context;
	/**
	 * Row chosen by the last item click; it stays 0 until a click, so updateViews before any click
	 * acts on the first row.
	 */
	private int curIndex = 0;
	private int currentPage = 1;//the current accessed page
	private int totalPage = 1;//the default total page
	/**
	 * Only used to compute totalPage and not sent with the request, so totalPage is right only
	 * while this equals the server's page size.
	 */
	private int pageSize = 10;//the number of items per page
	private boolean isLoading = false;//a page is on its way

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vote, container, false);
		setupViews(view);
		httpSynRequestVoteList();
		return view;
	}

	public void setupViews(View view){
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// The pull gesture is enabled, so onRefresh below can reload from page 1.
		mPullRefreshListView.setPullToRefreshEnabled(true);
		loadingView = (LinearLayout)view.findViewById(R.id.ll_loading);
		emptyView = (LinearLayout)view.findViewById(R.id.ll_empty);
		mPullRefreshListView.setEmptyView(loadingView);

		listView = mPullRefreshListView.getRefreshableView();
		// Uses the application context saved in onAttach, which the fragment lifecycle runs before
		// onCreateView.
		adapter = new VoteAdapter(context);
		listView.setAdapter(adapter);

		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Bumps the voted count of the row at curIndex by one and marks it voted, without contacting
	 * the server; e.g. 7 becomes 8. Calling it twice for one row counts twice, since hasVoted is
	 * not checked.
	 */
	public void updateViews() {//更新已投票人数
		int num = lists.get(curIndex).getVotedTotalCount();
		lists.get(curIndex).setVotedTotalCount(num + 1);
		lists.get(curIndex).setHasVoted(true);
		adapter.setItem(lists, true);
	}

	public void initListener() {

		emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPage = 1;
				lists.clear();
				httpSynRequestVoteList();

			}
		});

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Reset before the request so the first-page response replaces the old rows
				// instead of following them.
				currentPage = 1;
				lists.clear();
				httpSynRequestVoteList();
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Fetches only when rows exist, currentPage ≤ totalPage and nothing is in flight;
				// with 12 items and a page size of 10, totalPage is 2, so after page 2 loads
				// currentPage is 3 and fetching stops.
				if (lists != null && lists.size() > 0 && currentPage <= totalPage && !isLoading) {
					httpSynRequestVoteList();
				}

			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				LogUtils.getInstance().d("---position="+arg2);

				Intent intent = new Intent();
				intent.setClass(context, VoteDetailActivity.class);
				// Position minus one skips the list's header row, and the same index is kept for
				// updateViews.
				curIndex = arg2-1;
				intent.putExtra("themeId", lists.get(curIndex).getId());
				intent.putExtra("title", lists.get(curIndex).getTitle());
				intent.putExtra("desc", lists.get(curIndex).getDescription());
				intent.putExtra("num", lists.get(curIndex).getVotedTotalCount());//已投票人数
				intent.putExtra("hasVoted", lists.get(curIndex).getHasVoted());//是否已投票
				// Request code 0, sent through the host activity, so the result reaches that
				// activity.
				getActivity().startActivityForResult(intent, 0);
			}

		});

	}

	private void httpSynRequestVoteList() {
		HashMap<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(currentPage));
		params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
		isLoading = true;

		OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/topic/listVotes", OkHttpManager.TYPE_GET, params,
				new OkHttpManager.ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						isLoading = false;
						// Ending the pull indicator before parsing means it stops even when the
						// JSON is rejected or reports failure.
						onRefreshComplete();
						try {
							JSONObject jo = new JSONObject(result);
							if (!jo.isNull("success") && jo.getBoolean("success")) {
								// A reply without "list" leaves rows and currentPage alone, so the
								// same page is asked for again.
								if (!jo.isNull("list")) {
									Type beltType = new TypeToken<List<VoteThemeEntity>>() {
									}.getType();
									List<VoteThemeEntity> voteThemeList = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
											.registerTypeAdapter(Date.class, new DateTypeAdapter()).create().fromJson(jo.get("list").toString(), beltType);
									lists.addAll(voteThemeList);
									// Empty after appending means no rows had been loaded and this
									// page brought none.
									if (lists.size() == 0) {
										showEmptyView(true);
										ToastUtil.showToast(getActivity(), "暂无数据");
									}else {
										hideEmptyView();
									}
									currentPage++;
									adapter.setItem(lists, true);

									// totalPage is ceil(totalCount / pageSize): 30 gives 3 and 31
									// gives 4; zero or less falls back to 1, and an absent
									// totalCount keeps the old value.
									if (!jo.isNull("totalCount")) {
										int totalNum = jo.getInt("totalCount");
										if (totalNum > 0) {
											int a = totalNum / pageSize;
											int b = totalNum % pageSize;
											if (b > 0)
												totalPage = a + 1;
											else
												totalPage = a;
										} else
											totalPage = 1;
									}
								}
							} else {
								ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), "出现异常，请重试");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						// Clears the in-flight flag so a later scroll or refresh can retry; the
						// empty layout then shows the network message.
						isLoading = false;
						onRefreshComplete();
						showEmptyView(false);
						ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), errorMsg);
					}
				});
	}

	public void onRefreshComplete(){
		if(mPullRefreshListView.isRefreshing()){
			mPullRefreshListView.onRefreshComplete();
		}
	}

	public void showLoadingView() {

		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setEmptyView(loadingView);
	}

	/**
	 * False replaces the description with the network error text, while true keeps its current
	 * text; either way the list gets the empty layout as its empty view.
	 */
	public void showEmptyView(boolean isNetworkAvailable) {

		loadingView.setVisibility(View.GONE);
		if (!isNetworkAvailable) {
			TextView textView = (TextView)emptyView.findViewById(R.id.description);
			textView.setText(R.string.invalid_network);
		}
		emptyView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setEmptyView(emptyView);
	}

	public void hideEmptyView() {

		emptyView.setVisibility(View.GONE);
	}

}
