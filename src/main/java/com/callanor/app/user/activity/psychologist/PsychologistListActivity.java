/*
 * Lists the psychologists of the current user's tenant and opens the booking screen for one of
 * them. onCreate binds views, sets up the list with pulling turned off, and requests the list. A
 * successful response is parsed with Gson, appended to lists and handed to the adapter, and the
 * empty view is shown when nothing came back. Tapping an entry that has a weekly schedule starts
 * the detail screen for a result. A successful order reported back is passed on to this screen's
 * caller before this screen closes.
 */
package com.callanor.app.user.activity.psychologist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavazo.toolset.util.ValidUtil;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.base.MainActivity;
import com.callanor.app.user.adapter.PsychologistAdapter;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.Psychologist;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PsychologistListActivity extends BaseActivity {
	private static final String Tag = PsychologistListActivity.class.getSimpleName();
	@BindView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@BindView(R.id.ll_loading)
	LinearLayout loadingView;
	@BindView(R.id.ll_empty)
	LinearLayout emptyView;

	private ListView listView;
	private PsychologistAdapter adapter;
	/**
	 * Backing data for the adapter; tap positions index into it, so it must hold the same entries
	 * the adapter shows.
	 */
	private List<Psychologist> lists = new ArrayList<Psychologist>();

	@OnClick({R.id.titleBar_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.titleBar_back:
				back();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_psychologist_list);
		ButterKnife.bind(this);
		setupViews();
		httpSynRequestPsychologistList();
	}

	public void setupViews() {
		// Pulling is disabled, so the list is loaded once, from onCreate.
		mPullRefreshListView.setPullToRefreshEnabled(false);
		listView = mPullRefreshListView.getRefreshableView();
		adapter = new PsychologistAdapter();
		listView.setAdapter(adapter);
		initListener();
	}

	public void initListener() {
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView的item是从0开始，但是包括header在内下标要减1
				LogUtils.getInstance().d("---position=" + position);
				Psychologist p = lists.get(position - 1);
				// Entries with no open_week are refused here, so the detail screen never receives
				// an empty schedule string.
				if (ValidUtil.checkStringNull(p.getOpen_week())) {
					// 不可预约
					showCusToast("不可预约，当前咨询师没有设置排班");
				} else {
					Intent mIntent = new Intent();
					mIntent.putExtra("psy_name", p.getPsychologist_name());
					mIntent.putExtra("psy_id", p.getPsychologist_id());
					mIntent.putExtra("open_week", p.getOpen_week());
					mIntent.setClass(MyApplication.getInstance().getApplicationContext(), PsychologistDetailActivity.class);
					// The request code lets onActivityResult recognise a finished order coming
					// back from the detail screen.
					startActivityForResult(mIntent, MainActivity.ADD_ORDER);
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a successful order closes this screen; any other result returns to the list and
		// leaves it open.
		if (requestCode == MainActivity.ADD_ORDER && resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void httpSynRequestPsychologistList() {
		String strUrl = "/cloud-open-cus/order/listPhychologys";
		HashMap<String, String> params = new HashMap<String, String>();
		// The list is scoped by the tenant id of the current user held by the application.
		params.put("tenant_id", String.valueOf(MyApplication.getInstance().getCurrentUser().getTenant_id()));
		OkHttpManager.getInstance().requestAsyn(strUrl, OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {

			@Override
			public void onReqSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (!json.isNull("success") && json.getBoolean("success")) {
						// 处理成功数据
						JSONObject attributes = (JSONObject) json.get("attributes");
						if (!attributes.isNull("list")) {
							Type type = new TypeToken<List<Psychologist>>() {
							}.getType();
							Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
							List<Psychologist> tempList = gson.fromJson(attributes.get("list").toString(), type);
							// New entries are appended before the size check; an empty result
							// passes true, so the empty panel keeps its layout text rather than
							// the network message.
							lists.addAll(tempList);
							if (lists.size() == 0) {
								showEmptyView(true);
								showCusToast("暂无数据");
							} else {
								hideEmptyView();
							}
							// The adapter receives the accumulated list itself, not only the new
							// entries.
							adapter.setItems(lists);
						}
					} else {
						showCusToast("出现异常,请重试");
						return;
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


	/**
	 * Ends a running refresh animation and does nothing when none is running.
	 */
	public void onRefreshComplete() {
		if (mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Makes the loading panel the list's empty view while hiding the empty panel.
	 */
	public void showLoadingView() {
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setEmptyView(loadingView);
	}

	/**
	 * Passing false replaces the empty panel's description with the network error text, while true
	 * keeps the text the layout gives it; either way the empty panel becomes the list's empty
	 * view.
	 */
	public void showEmptyView(boolean isConnected) {
		loadingView.setVisibility(View.GONE);
		if (!isConnected) {
			TextView mEmptyTips = (TextView) emptyView.findViewById(R.id.description);
			mEmptyTips.setText(R.string.invalid_network);
		}
		emptyView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setEmptyView(emptyView);
	}

	public void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

}
