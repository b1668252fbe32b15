/*
 * Shows a paged list of topics fetched from the server. It appends each new page as the user
 * scrolls to the last item, and opens a detail screen for a tapped row. Fetches go through
 * httpSynRequestTopicList, whose callback parses the JSON list with Gson, grows the shared lists
 * field, advances currentPage and recomputes totalPage. The scroll and refresh listeners read
 * those same fields to decide when to fetch. The loading and empty layouts take turns as the
 * list's empty view, and a tap copies praise and comment counts into application-wide fields that
 * updateViews later reads back into the row at curIndex.
 */
package com.callanor.app.user.fragment.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.callanor.app.user.activity.topic.TopicDetailActivity;
import com.callanor.app.user.adapter.TopicAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.TopicEntity;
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

public class TopicFragment extends Fragment {

	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private LinearLayout loadingView;
	private LinearLayout emptyView;

	private TopicAdapter adapter;
	private Context context;

	/**
	 * Rows from every page loaded since the last reset; the refresh paths clear it before asking
	 * for page 1 again.
	 */
	private List<TopicEntity> lists = new ArrayList<>();
	/**
	 * Next page to request, not the last one shown: it starts at 1 and is advanced only after a
	 * successful response that contains a list.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	/**
	 * Used only to derive totalPage from totalCount and not sent with the request, so totalPage is
	 * right only while this equals the number of items the server returns per page.
	 */
	private int PAGE_SIZE = 10;//每页返回的个数
	private int curIndex;//当前listview选中位置
	/**
	 * Set before each request and cleared in both callbacks, so scrolling to the end cannot start
	 * a second request for the same page.
	 */
	private boolean isLoading = false;//正在请求一页

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		context = activity.getApplicationContext();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must be set up before the request, because the callback writes into the adapter
		// and the loading and empty views.
		View view = inflater.inflate(R.layout.fragment_topic, container, false);
		setupViews(view);
		httpSynRequestTopicList();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void setupViews(View view){
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// Pull-to-refresh is turned off for this list, so reloading from page 1 is done from the
		// empty view's refresh button.
		mPullRefreshListView.setPullToRefreshEnabled(false);
		loadingView = (LinearLayout)view.findViewById(R.id.ll_loading);
		emptyView = (LinearLayout)view.findViewById(R.id.ll_empty);
		// Until rows arrive, the list shows the loading layout as its empty view; showEmptyView
		// swaps in the empty layout instead.
		mPullRefreshListView.setEmptyView(loadingView);

		listView = mPullRefreshListView.getRefreshableView();
		adapter = new TopicAdapter(getActivity());
		listView.setAdapter(adapter);

		initListener();
	}

	/**
	 * Writes the counts held in MyApplication back into the row at curIndex, which the last item
	 * click set. The praised flag is only ever set to true here; passing false leaves the row's
	 * earlier value.
	 */
	public void updateViews(boolean isPraised) {//update the praises and comments
		lists.get(curIndex).setPraisedCount(MyApplication.getInstance().getTemp_tpraise());
		lists.get(curIndex).setReplyCount(MyApplication.getInstance().getTemp_comments());
		if (isPraised)
			lists.get(curIndex).setIfPraised(isPraised);
		adapter.setItem(lists, true);
	}

	public void initListener() {

		emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting to page 1 and clearing rows first makes the response replace the list
				// rather than append to it.
				currentPage = 1;
				lists.clear();
				httpSynRequestTopicList();

			}
		});

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				currentPage = 1;
				lists.clear();
				httpSynRequestTopicList();
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{
				System.out.println("走了加载更多");
				// Loads the next page only when rows are shown, pages remain and no request is in
				// flight; e.g. with totalPage 3, loading page 3 moves currentPage to 4 and
				// scrolling stops fetching.
				if (lists != null && lists.size() > 0 && currentPage <= totalPage && !isLoading) {
					httpSynRequestTopicList();
				}

			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TopicEntity theme = lists.get(arg2 - 1);//去除header后的实际位置
				curIndex = arg2-1;//copy selected position of listview
				Intent intent = new Intent();
				intent.setClass(context, TopicDetailActivity.class);
				intent.putExtra("themeId", theme.getId());
				intent.putExtra("headimage", theme.getUser().getUser_logo());
				intent.putExtra("name", theme.getName());
				intent.putExtra("time", theme.getCreatedTime());
				intent.putExtra("title", theme.getTitle());
				intent.putExtra("content", theme.getDescription());
				intent.putExtra("imgUrls", theme.getTopicImageUrl());
				intent.putExtra("ispraised", theme.isIfPraised());
				// The counts are parked in application-wide fields so updateViews can copy them
				// back into this row later.
				MyApplication.getInstance().setTemp_tpraise(theme.getPraisedCount());
				MyApplication.getInstance().setTemp_comments(theme.getReplyCount());
				// Started through the host activity with request code 1, so the result is
				// delivered to that activity rather than to this fragment.
				getActivity().startActivityForResult(intent, 1);
			}

		});

	}

	//asynchronous request, get the topic list
	private void httpSynRequestTopicList() {

		HashMap<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(currentPage));
		params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
		isLoading = true;

		OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/topic/listTopic", OkHttpManager.TYPE_GET, params,
				new OkHttpManager.ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						isLoading = false;
						try {
							JSONObject jo = new JSONObject(result);
							// A missing or false "success" shows a generic error toast and leaves
							// lists and currentPage unchanged.
							if (!jo.isNull("success") && jo.getBoolean("success")) {
								// A successful reply without "list" changes nothing, so the same
								// page is requested again next time.
								if (!jo.isNull("list")) {
									// The anonymous TypeToken subclass keeps the generic
									// List<TopicEntity> type, so Gson builds TopicEntity elements.
									Type beltType = new TypeToken<List<TopicEntity>>() {
									}.getType();
									List<TopicEntity> themeList = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
											.registerTypeAdapter(Date.class, new DateTypeAdapter()).create().fromJson(jo.get("list").toString(), beltType);
									lists.addAll(themeList);
									// Zero rows after appending means nothing had been loaded and
									// this page was empty too; then the empty layout replaces the
									// loading one.
									if (lists.size() == 0) {
										showEmptyView(true);
										ToastUtil.showToast(getActivity(), "暂无数据");
									}else {
										hideEmptyView();
									}
									currentPage++;
									adapter.setItem(lists, true);
									// totalPage is the ceiling of totalCount / PAGE_SIZE: 25 gives
									// 2 remainder 5, so 3 pages; 20 gives exactly 2; 0 or less
									// falls back to 1. An absent totalCount keeps the previous
									// totalPage.
									if (!jo.isNull("totalCount")) {
										int totalNum = jo.getInt("totalCount");
										if (totalNum > 0) {
											int a = totalNum / PAGE_SIZE;
											int b = totalNum % PAGE_SIZE;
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
							// Parse errors are only printed; isLoading was already cleared at the
							// top, so a later scroll can retry.
							e.printStackTrace();
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						isLoading = false;
						// A failed request swaps the loading layout for the empty one and switches
						// its text to the network message.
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
	 * False replaces the description with the network error text, while true keeps whatever text
	 * it already has; either way the empty layout becomes the list's empty view.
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

	/**
	 * Does no work in the background: doInBackground always returns SUCCESSPRE, and onPostExecute
	 * then ends the pull-to-refresh indicator on the UI thread.
	 */
	class UpdateTask extends AsyncTask<String, Void, String>
	{
		String SUCCESSPRE = "successpre";
		String	ERRORPRE = "errorpre";
		String url = null;

		@Override
		protected String doInBackground(String... params)
		{
			return SUCCESSPRE;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(result.equalsIgnoreCase(SUCCESSPRE))
			{

			} else if(result.equalsIgnoreCase(ERRORPRE))
			{

			}
			mPullRefreshListView.onRefreshComplete();
		}
	}

}
