/*
 * Shows the current user's favourited questions as a paged list and lets the user delete several
 * at once. onCreate builds the views and requests the first page. Each successful response appends
 * to allQuestions and advances currentPage. Reaching the last row requests the next page while
 * isLoading is false. The delete button enters a selection mode (isDel) where row clicks toggle
 * items into selectQuestions; the confirm button joins their ids into typeIds and sends them after
 * a dialog. The adapter, click handlers and request callbacks all share allQuestions, so changes
 * to it are followed by notifyDataSetChanged.
 */
package com.callanor.app.user.activity.question;

import android.content.DialogInterface;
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
import com.quavazo.toolset.util.ValidUtil;
import com.quavazo.toolset.widget.CustomDialog;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.QuestionListInfo;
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

@SuppressWarnings({"unchecked", "deprecation"})
public class MyQuestionFavoriteActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton back,delete;
	private TextView tv_ok;
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private LinearLayout loadingView,emptyView;
	private QuestionAdapter questionAdapter;
	// Backing list for the adapter; pages are appended here in arrival order, and deleted items
	// are removed only after the server confirms.
	private List<QuestionListInfo> allQuestions = new ArrayList<QuestionListInfo>();
	// Items chosen for deletion; kept in step with each item's selected flag and cleared when
	// delete mode ends.
	private List<QuestionListInfo> selectQuestions = new ArrayList<QuestionListInfo>();
	// True while the screen is in selection mode; it changes what a row click does and whether
	// check marks are drawn.
	private boolean isDel = false;
	// Number of the next page to request, starting at 1; it only advances after a response that
	// carries a list.
	private int currentPage = 1;
	// Page count derived from the server's totalCount; the last-item listener stops requesting
	// once currentPage exceeds it.
	private int totalPage = 1;
	// Set while a list request is in flight so repeated last-item events do not fire duplicate
	// page requests.
	private boolean isLoading = false;
	// Comma-separated ids sent with the batch delete request, rebuilt each time the confirm button
	// is pressed.
	private String typeIds = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question_favorite);
		setupViews();
		httpSynRequestFavoriteList();
	}

	public void setupViews(){
		back = (ImageButton)findViewById(R.id.titleBar_back);
		tv_ok = (TextView)findViewById(R.id.tv_ok);
		delete = (ImageButton)findViewById(R.id.delete);
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// The pull gesture is switched off; the widget is still used for its empty view, item
		// clicks and last-item callback.
		mPullRefreshListView.setPullToRefreshEnabled(false);
		loadingView = (LinearLayout)findViewById(R.id.ll_loading);
		emptyView = (LinearLayout)findViewById(R.id.ll_empty);
		// The loading layout acts as the empty view until a response replaces it with emptyView or
		// a populated list.
		mPullRefreshListView.setEmptyView(loadingView);
		listView = mPullRefreshListView.getRefreshableView();
		initListener();
	}
	
	public void initListener(){
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		
		// Retry button inside the empty layout: shows the spinner again and re-requests the
		// current page without resetting paging.
		View refreshView = emptyView.findViewById(R.id.refresh);
		refreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadingView();
				httpSynRequestFavoriteList();
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing the list and rewinding to page 1 makes the next response replace the
				// content instead of appending to it.
				allQuestions.clear();
				currentPage = 1;
				httpSynRequestFavoriteList();
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Only pages further once something is loaded and while pages remain; with
				// totalPage 3, loading page 3 leaves currentPage at 4, which stops further loads.
				if (allQuestions != null && allQuestions.size() > 0) {
					if(currentPage <= totalPage && !isLoading){
						httpSynRequestFavoriteList();
					}
				}
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions are one higher than list indexes here, so position 1 maps to the
				// first favourite.
				QuestionListInfo mInfo = allQuestions.get(position - 1);
				// In selection mode a click toggles the item in and out of selectQuestions and
				// redraws its check mark; otherwise it opens the question detail, passing its id
				// and praise count.
				if(isDel){
					if(mInfo.isSelected()){
						selectQuestions.remove(mInfo);
						mInfo.setSelected(false);
					}else{
						selectQuestions.add(mInfo);
						mInfo.setSelected(true);
					}
					questionAdapter.notifyDataSetChanged();
				}else{
					Intent intent = new Intent();
					intent.putExtra("id", mInfo.getId());
					intent.putExtra("praise", mInfo.getPraise());
					intent.setClass(MyApplication.getInstance().getApplicationContext(), QuestionDetailActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBar_back:
			back();
			break;
		case R.id.tv_ok:
			deleteSelectedItems();
			break;
		case R.id.delete:
			// Entering selection mode is ignored on an empty list; otherwise every row gets its
			// checkbox flag and the delete button is swapped for the confirm button.
			if(allQuestions.size() > 0){
				delete.setVisibility(View.GONE);
				tv_ok.setVisibility(View.VISIBLE);
				for (int i = 0; i < allQuestions.size(); i++) {
					allQuestions.get(i).setShowCheckBox(true);
				}
				questionAdapter.notifyDataSetChanged();
				isDel = true;
			}
			break;
		}
	}
	
	private void deleteSelectedItems(){
		// Adds any item flagged selected but missing from selectQuestions, without duplicating
		// those already there.
		for (int i = 0; i < allQuestions.size(); i++) {
			if(allQuestions.get(i).isSelected() && !selectQuestions.contains(allQuestions.get(i))){
				selectQuestions.add(allQuestions.get(i));
			}
		}
		if (selectQuestions.size() == 0) {
			showCusToast("请点击选择要删除条目");
		} else {
			// Joins ids with a trailing comma, then drops the last character: ids 5 and 9 give
			// "5,9," and then "5,9". The list is non-empty here, so a comma always exists to trim.
			typeIds = "";
			for (int i = 0; i < selectQuestions.size(); i++) {
				typeIds = typeIds + selectQuestions.get(i).getId() + ",";
			}
			typeIds = typeIds.substring(0, typeIds.length() - 1);
			CustomDialog dialog = new CustomDialog.Builder(this)
			.setTitle("删除").setMessage("确认删除选中收藏条目？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The server is only called after the user confirms; cancelling leaves the
					// selection and delete mode as they are.
					httpSynRequestDelFavorite();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
			dialog.show();
		}
	}
	
	private void httpSynRequestFavoriteList(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(currentPage));
		params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
		// Cleared in both callbacks, so a failed request does not block later page loads.
		isLoading = true;
		OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/testing/listMyFavorites", OkHttpManager.TYPE_GET, params,
				new OkHttpManager.ReqCallBack<String>() {

					@Override
					public void onReqSuccess(String result) {
						isLoading = false;
						try {
							JSONObject obj = new JSONObject(result);
							// A response counts as successful only when "success" is present and
							// true; any other response switches to the empty layout.
							if (!obj.isNull("success") && obj.getBoolean("success")) {
								if (!obj.isNull("list")){
									Gson gson = new Gson();
									Type type = new TypeToken<List<QuestionListInfo>>(){}.getType();
									List<QuestionListInfo> list = gson.fromJson(obj.getString("list"), type);
									allQuestions.addAll(list);
									// If the combined list is still empty the no-record message is
									// shown; a later page that adds nothing keeps the existing
									// rows visible.
									if(allQuestions.size() ==0){
										showEmptyView(true);
										showCusToast("暂无数据");
									}else{
										hideEmptyView();
									}
									// Advances only when a list arrived, so a response without one
									// leaves the same page to be requested next time.
									currentPage++;
									// The adapter is created on the first successful page and
									// afterwards only notified, since it reads allQuestions
									// directly.
									if (questionAdapter == null) {
										questionAdapter = new QuestionAdapter(allQuestions);
										listView.setAdapter(questionAdapter);
									} else {
										questionAdapter.notifyDataSetChanged();
									}
								}else{
									if (allQuestions.size() > 0) {
										showCusToast("没有更多数据");
									} else {
										showEmptyView(true);
										showCusToast("当前无数据");
									}
								}
								//总记录数
								if (!obj.isNull("totalCount")) {
									int totalCount = obj.getInt("totalCount");
									if (totalCount > 0) {
										// Rounds totalCount up to whole pages of 15: 31 gives 31 /
										// 15 = 2 with remainder 1, so totalPage is 3. A count of 0
										// or less keeps one page.
										totalPage = totalCount / 15;
										totalPage = totalCount % 15 > 0 ? totalPage + 1 : totalPage;
									} else {
										totalPage = 1;
									}
								}
							} else {
								loadingView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
								listView.setEmptyView(emptyView);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						isLoading = false;
						// False selects the network-error message in the empty layout.
						showEmptyView(false);
						showCusToast(errorMsg);
					}
				});
	}
	
	private void httpSynRequestDelFavorite(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("typeIds", String.valueOf(typeIds));
		params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
		OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/testing/deleteBatchMyFavorites", OkHttpManager.TYPE_GET, params,
				new OkHttpManager.ReqCallBack<String>() {

					@Override
					public void onReqSuccess(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							// On confirmed deletion the selected items leave allQuestions, every
							// checkbox flag is reset and normal mode returns; when nothing remains
							// the empty layout is shown. If success is absent or false, nothing
							// changes.
							if (!obj.isNull("success") && obj.getBoolean("success")) {
								delete.setVisibility(View.VISIBLE);
								tv_ok.setVisibility(View.GONE);
								allQuestions.removeAll(selectQuestions);
								selectQuestions.clear();
								for (int i = 0; i < allQuestions.size(); i++) {
									allQuestions.get(i).setShowCheckBox(false);
								}
								isDel = false;
								if(allQuestions.size()==0){
									loadingView.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
									mPullRefreshListView.setEmptyView(emptyView);
								}
								questionAdapter.notifyDataSetChanged();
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
	
	// Every method reads the activity's allQuestions field rather than the constructor argument,
	// so changes to that field appear after notifyDataSetChanged.
	private class QuestionAdapter extends BaseAdapter{

		QuestionAdapter(List<QuestionListInfo> list){
			
		}
		
		@Override
		public int getCount() {
			return allQuestions.size();
		}

		@Override
		public QuestionListInfo getItem(int position) {
			return allQuestions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift when earlier items are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (allQuestions != null && allQuestions.size() > 0 && position < allQuestions.size()) {
				ViewHolder holder = null;
				// Rows are inflated once and their child views cached in a ViewHolder tag for
				// reuse when recycled.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater
							.from(MyApplication.getInstance()
									.getApplicationContext()).inflate(
									R.layout.question_favorite_list_item, null);
					holder.image = (ImageView) convertView.findViewById(R.id.image);
					holder.title = (TextView) convertView.findViewById(R.id.title);
					holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
					holder.content = (TextView) convertView.findViewById(R.id.content);
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
					holder.praise = (TextView) convertView.findViewById(R.id.praise);
					holder.date = (TextView) convertView.findViewById(R.id.date);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				QuestionListInfo mInfo = allQuestions.get(position);
				// The image is only loaded when the item has a non-empty URL; Glide shows the
				// default icon while loading and on error.
				if(!ValidUtil.checkStringNull(mInfo.getTestingImageUrl())){
					Glide.with(MyQuestionFavoriteActivity.this).load(mInfo.getTestingImageUrl()).error(R.mipmap.icon_default)
					.placeholder(R.mipmap.icon_default).fallback(R.mipmap.icon_default).into(holder.image);
				}
				holder.title.setText(mInfo.getTestingName());
				holder.content.setText(mInfo.getTestingTypeDesc());
				holder.time.setText(mInfo.getTime() + "分钟");
				holder.percentage.setText(mInfo.getPercentage() + "%");
				holder.praise.setText(String.valueOf(mInfo.getPraise()));
				holder.date.setText(mInfo.getDate());
				// The check mark is visible only in selection mode and for items whose checkbox
				// flag is set; its icon follows the selected flag.
				if(isDel){
					if(mInfo.isShowCheckBox()){
						holder.img_check.setVisibility(View.VISIBLE);
					}else{
						holder.img_check.setVisibility(View.GONE);
					}
				}else{
					holder.img_check.setVisibility(View.GONE);
				}
				if (!mInfo.isSelected()) {
					holder.img_check.setImageResource(R.mipmap.uncheck);
				} else {
					holder.img_check.setImageResource(R.mipmap.check);
				}
			}
			return convertView;
		}
		
		class ViewHolder {
			ImageView image,img_check;
			TextView title,content,time,percentage,praise,date;
		}
	}
	
	// Ends the refresh animation only if one is running.
	public void onRefreshComplete() {
		if (mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	public void showLoadingView(){
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setEmptyView(loadingView);
	}
	
	// ifNetConnect picks the message: false shows the invalid-network text, true the no-record
	// text. The whole empty layout also becomes a tap target that reloads the current page.
	public void showEmptyView(boolean ifNetConnect) {
		loadingView.setVisibility(View.GONE);
		if (!ifNetConnect) {
			TextView message_description = (TextView) emptyView.findViewById(R.id.description);
			message_description.setText(R.string.invalid_network);
		}else{
			TextView message_description = (TextView) emptyView.findViewById(R.id.description);
			message_description.setText(R.string.favorite_no_record);
		}
		emptyView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setEmptyView(emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpSynRequestFavoriteList();
			}
		});
	}
	
	public void hideEmptyView(){
		emptyView.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// In selection mode, back leaves that mode, clearing every selected and checkbox flag and
		// the selection list, instead of closing the screen.
		if (isDel) {
			delete.setVisibility(View.VISIBLE);
			tv_ok.setVisibility(View.GONE);
			for (int i = 0; i < allQuestions.size(); i++) {
				allQuestions.get(i).setSelected(false);
				allQuestions.get(i).setShowCheckBox(false);
			}
			selectQuestions.clear();
			isDel = false;
		} else {
			back();
		}
	}

}
