/*
 * Shows a paged list of questions that belong to the parentId passed in the Intent, loaded from
 * the server and sorted by time or accuracy. httpSynRequestTestList fetches the next page and
 * appends it to allQuestions, then copies the whole list into QuestionAdapter. The currentPage,
 * totalPage and isLoading fields are shared by the refresh button, the scroll-to-bottom loader and
 * the sort menu. Tapping a row opens QuestionDetailActivity; the detail screen's values come back
 * through temp fields on MyApplication and are written into the tapped row by updateData.
 */
package com.callanor.app.user.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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
import com.quavazo.toolset.util.ValidUtil;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.QuestionListInfo;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.widget.CustomSpinnerMenu;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试题列表类
 * 
 */

public class QuestionListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Master list of every page loaded so far. The adapter keeps its own copy, so after any change
	 * here setItem must be called before the screen shows it.
	 */
	private List<QuestionListInfo> allQuestions = new ArrayList<QuestionListInfo> ();
	private QuestionAdapter questionAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;

	private ImageButton back;
	private ImageButton filter;
	private TextView title;
	private LinearLayout emptyView;
	private LinearLayout loadingView;
	private CustomSpinnerMenu filterMenu;
	/**
	 * Sort type sent to the server as sortType, starting at 1: 1 matches filterString[0] (time)
	 * and 2 matches filterString[1] (accuracy).
	 */
	private int sortMode = 1;
	private String[] filterString = { "时 间", "精确度" };

	/**
	 * Row tapped last, stored as the click position minus one; updateData uses it when the detail
	 * screen returns.
	 */
	private int index ; //做题序号
	private int parentId; //待查询试题类型，父类型ID
	/**
	 * Next page to request; each successful page that carries a list moves it forward by one.
	 */
	private int currentPage = 1 ; // 默认加载第一页
	/**
	 * Page count derived from totalCount at 15 items per page, rounded up.
	 */
	private int totalPage = 1 ;
	/**
	 * Set for as long as a request is in flight, so the scroll-to-bottom loader does not send the
	 * same page twice.
	 */
	private boolean isLoading = false ; // 有一页正在加载

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_list);
		setupViews(); 
		// A parentId of 0 means the Intent had no parent type, so no request is sent and the
		// loading view stays visible.
		if(parentId != 0){// 有父类型时获取子类型
			httpSynRequestTestList() ;
		}
	}

	public void setupViews() {
		back = (ImageButton) findViewById(R.id.titleBar_back) ;
		filter = (ImageButton) findViewById(R.id.filter) ;
		title = (TextView) findViewById(R.id.titleBar_title) ;
		Intent intent = getIntent();
		title.setText(intent.getStringExtra("menu")); //传递工作模块Title
		parentId = intent.getIntExtra("parentId",0); //传递父类型

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The pull gesture is turned off, so new data comes only from the bottom loader, the
		// refresh button or the sort menu.
		mPullRefreshListView.setPullToRefreshEnabled(false);
		loadingView = (LinearLayout) findViewById(R.id.ll_loading); // 加载
		emptyView = (LinearLayout) findViewById(R.id.ll_empty); // 无数据
		// While the list is empty, the loading animation stands in as its empty view until the
		// first response arrives.
		mPullRefreshListView.setEmptyView(loadingView); // 首次进来显示加载动画
		listView = mPullRefreshListView.getRefreshableView();

		// 设置数据
		questionAdapter = new QuestionAdapter(allQuestions) ;
		listView.setAdapter(questionAdapter);

		initListener() ;
	}

	public void initListener(){
		back.setOnClickListener(this);
		filter.setOnClickListener(this);

		// 空页面点击刷新
		emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadingView() ;
				// Clearing both the master list and the adapter removes the old rows at once, and
				// the reload starts again from page 1.
				allQuestions.clear();
				currentPage = 1 ; // 从第一页开始重新加载
				questionAdapter.setItem(allQuestions, true);
				httpSynRequestTestList() ; //获取试题列表
			}
		});

		// 下拉刷新
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.getDefault()).format(new Date());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Only the master list is cleared here, so the adapter keeps showing the old rows
				// until the response calls setItem.
				allQuestions.clear();
				currentPage = 1 ; // 从第一页开始重新加载
				httpSynRequestTestList() ; //下拉刷新
			}
		});

		// 每次滑动到底部自动加载
		mPullRefreshListView
		.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// 判断还有没有更多数据可以加载了
				if (allQuestions != null
						&& allQuestions.size() > 0 && currentPage <= totalPage && !isLoading) {
					httpSynRequestTestList(); //滑动到底部自动加载显示
				}
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index = position - 1;
				QuestionListInfo info = allQuestions.get(index);
				Intent intent = new Intent() ;
				intent.putExtra("id", info.getId());
				intent.putExtra("praise",info.getPraise());
				// The detail screen's percentage and praise are passed through the application
				// object, and updateData reads them back.
				MyApplication.getInstance().setTemp_percentage(info.getPercentage());
				MyApplication.getInstance().setTemp_praise(info.getPraise());
				intent.setClass(MyApplication.getInstance().getApplicationContext(), QuestionDetailActivity.class) ;
				startActivityForResult(intent, 1); //返回
			}

		}) ;
	}

	@Override
	public void onResume() {  
		super.onResume();
	}  

	private void updateData(){
		// Writes the returned values into the row at index, then rebuilds the adapter's copy so
		// the row shows them.
		allQuestions.get(index).setPercentage(MyApplication.getInstance().getTemp_percentage());
		allQuestions.get(index).setPraise(MyApplication.getInstance().getTemp_praise());
		questionAdapter.setItem(allQuestions,true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 1 with RESULT_OK update the row; a cancelled detail screen
		// changes nothing.
		if (requestCode == 1 && resultCode==RESULT_OK) {
			updateData(); //处理返回的result
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleBar_back:
			back();
			break ;
		case R.id.filter : //弹出筛选
			ArrayList<String> filterMenuList = new ArrayList<String>();
			Collections.addAll(filterMenuList, filterString);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The menu is one third of the screen width; for example, a 1080-pixel-wide display
			// gives 360.
			filterMenu = new CustomSpinnerMenu(this,
					dm.widthPixels / 3);
			filterMenu.addItems(filterMenuList);
			//传递排序方式，时间或者精确度
			filterMenu.setCurrentItem(sortMode - 1);
			filterMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						final View view, int position, long id) {
					filterMenu.dismiss();
					// Choosing the sort already in use only closes the menu. A different choice
					// restarts from page 1 with the new sortType.
					if(sortMode!=position + 1) { //if distinct, refresh data
						sortMode = position + 1 ;
						allQuestions.clear();
						currentPage = 1 ; // 从第一页开始重新加载
						httpSynRequestTestList() ; 
					}
				}
			});
			filterMenu.showAsDropDown(filter);

			break ;
		default:
			break ;
		}
	}

	/**
	 * Sends the current page, parent type and sort type as an asynchronous GET. isLoading stays
	 * true until either callback runs.
	 */
	private void httpSynRequestTestList() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page",	String.valueOf(currentPage));
		params.put("parentId", String.valueOf(parentId));
		params.put("sortType",String.valueOf(sortMode)); //时间、精确度
		isLoading = true ;
		OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/testing/getChildQuestionType", OkHttpManager.TYPE_GET, params, 
				new OkHttpManager.ReqCallBack<String>() {

			@Override
			public void onReqSuccess(String result) {					
				// Cleared first, so a JSON error below cannot leave loading stuck.
				isLoading = false ;
				//属性非空判断，特别是List 非空判断
				try {
					JSONObject obj = new JSONObject(result);
					// The response counts as valid only when the success field is present and
					// true.
					if(!obj.isNull("success") && obj.getBoolean("success")){

						if( !obj.isNull("list")){
							Gson gson = new Gson() ;
							Type type = new TypeToken<List<QuestionListInfo>>(){}.getType();
							List<QuestionListInfo> list = gson.fromJson(obj.getString("list"), type) ;
							// The page is appended to earlier pages, so the full accumulated list
							// is then handed to the adapter.
							allQuestions.addAll(list) ;

							// If the list is still empty after appending, the empty view replaces
							// the list. currentPage still advances below.
							if(allQuestions.size() == 0 ){
								showEmptyView(true);
								showCusToast("暂无数据");
							} else {
								hideEmptyView();
							}
							currentPage++ ; //更新页面
							questionAdapter.setItem(allQuestions, true);
						} else if(allQuestions.size() > 0 ){ //无数据
							showCusToast("没有更多数据");
						} else  { //无数据
							showEmptyView(true);
							showCusToast("当前无数据");
						}
						if(!obj.isNull("totalCount")){
							int totalCount = obj.getInt("totalCount");
							if(totalCount > 0 ){
								// 每页15条
								int tmp = totalCount / 15;
								if((totalCount % 15) > 0){
									tmp += 1 ;
								}
								totalPage = tmp ;
							} else {
								// A count of zero or less still leaves one page, so the first-page
								// condition in the bottom loader stays consistent.
								totalPage = 1 ;
							}
						}
					} else {
						// A response without success shows the empty view in place of the loading
						// animation.
						loadingView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						listView.setEmptyView(emptyView);
					}

				} catch (JSONException e) {
					// Malformed JSON is only logged; the screen keeps whatever view it showed
					// before.
					e.printStackTrace();
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				isLoading = false ;
				// Passing false swaps the empty view's description for the network-error text
				// before showing the server's message.
				showEmptyView(false);
				showCusToast(errorMsg);
			}

		});

	}	

	public void onRefreshComplete() {
		// Completing is called only while a refresh is running, so calling it at other times does
		// nothing.
		if (mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	// 显示加载数据页面
	public void showLoadingView() {
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setEmptyView(loadingView);
	}

	// 隐藏加载数据页面 显示 EmptyView
	public void showEmptyView(boolean isValidNet) {
		loadingView.setVisibility(View.GONE);
		// With true the description text is left as it is, so it may still show the network text
		// set by an earlier failure.
		if(!isValidNet){
			TextView description = (TextView) emptyView.findViewById(R.id.description);
			description.setText(R.string.invalid_network);
		}
		emptyView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setEmptyView(emptyView);
	}

	// 隐藏加载数据页面 EmptyView
	public void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key closes the page at once without passing through back().
		case KeyEvent.KEYCODE_BACK: // 返回键直接关闭页面
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * question list adapter
	 * 
	 * 
	 */
	private class QuestionAdapter extends BaseAdapter {

		/**
		 * The adapter's own copy of the rows; setItem replaces it from the master list.
		 */
		public List<QuestionListInfo> items;

		QuestionAdapter(List<QuestionListInfo> questions) {
			items = new ArrayList<QuestionListInfo>();
			if (questions != null)
				items.addAll(questions);
		}

		/**
		 * With clean set to true the list is replaced rather than appended to, which avoids
		 * duplicate rows when the full master list is passed in.
		 */
		public void setItem(List<QuestionListInfo> questions, boolean clean) {
			if (clean)
				items.clear();
			if (questions != null)
				items.addAll(questions);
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
		public QuestionListInfo getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// For a position outside the list, the recycled view is returned unchanged, and it may
			// be null.
			if (items == null || items.size() <= 0 || position >= items.size()) {
				return view;
			}

			ViewHolder holder;
			// New rows are inflated once and their child views are cached in a ViewHolder tag;
			// recycled rows reuse the cached lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance().getApplicationContext());
				view = inflater.inflate(R.layout.question_list_item, null);
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.percentage = (TextView) view
						.findViewById(R.id.percentage);
				holder.praise = (TextView) view.findViewById(R.id.praise);
				holder.date = (TextView) view.findViewById(R.id.date);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// 赋值操作
			QuestionListInfo questionInfo = items.get(position);
			String imageUrl = questionInfo.getTestingImageUrl();
			// Glide is called only when ValidUtil reports a non-empty URL. The default icon is
			// shown while the image loads and when it fails.
			if (!ValidUtil.checkStringNull(imageUrl)) {
				Glide.with(QuestionListActivity.this).load(imageUrl)
						.error(R.mipmap.icon_default)
						.placeholder(R.mipmap.icon_default)
						.fallback(R.mipmap.icon_default).fitCenter() // 缩放类型
						.into(holder.image);
			}

			holder.title.setText(questionInfo.getTestingName());
			holder.content.setText(questionInfo.getTestingTypeDesc());
			// Time is shown in minutes and accuracy as a percentage, with the suffixes added to
			// the raw values.
			holder.time.setText(questionInfo.getTime()+"分钟");
			holder.percentage.setText(questionInfo.getPercentage()+"%");
			holder.praise.setText(String.valueOf(questionInfo.getPraise()));
			holder.date.setText(questionInfo.getDate());

			return view;

		}

		/**
		 * Holds one row's child views so getView does not call findViewById again for reused rows.
		 */
		class ViewHolder {
			ImageView image;
			TextView title;
			TextView content;
			TextView time;
			TextView percentage;
			TextView praise;
			TextView date;
		}
	}

}
