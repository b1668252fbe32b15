/*
 * Runs a multiple-choice questionnaire whose type id and praise count arrive as intent extras: it
 * fetches the questions, shows them one at a time, records each answer, and on submit turns the
 * answers into a result text. The arrays choose and score are sized to the fetched question list,
 * and every navigation, adapter and scoring method reads them through the shared index current.
 * Answering an item schedules a 500 ms delayed advance. Submit either runs a local scoring routine
 * picked by typeId or fetches score ranges from the server. The result dialog then sends feedback
 * (and optionally a favorite) and finishes with RESULT_OK once feedback succeeds.
 */
package com.callanor.app.user.activity.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.quavazo.toolset.util.ValidUtil;
import com.quavazo.toolset.widget.CustomDialog;
import com.quavazo.toolset.widget.ScrollListView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.QAResult;
import com.callanor.app.user.model.TestAnswer;
import com.callanor.app.user.model.TestAnswerStandard;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功    能  : 测评界面
**/
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton back;
	private Button btn_pre, btn_submit;
	private ImageView qImage;
	private TextView question;
	private ScrollListView listView;
	private LinearLayout loadingView, emptyView;
	private List<QAResult> questions = new ArrayList<QAResult>();
	private List<TestAnswerStandard> results = new ArrayList<TestAnswerStandard>();
	private AnswerAdapter answerAdapter;
	/**
	 * Zero-based index of the question on screen; updateData, the adapter, the item listener and
	 * submit all key off it.
	 */
	private int current = 0;
	/**
	 * One slot per question, allocated when the list loads; choose holds the 1-based option picked
	 * (0 means unanswered) and score the server answer score for that pick.
	 */
	private int[] choose, score;
	/**
	 * Both come from intent extras; typeId 0 means no question request is made, and praise is only
	 * displayed in the result dialog.
	 */
	private int typeId, praise;
	private TextView cur_num, total_num;
	private LinearLayout ll_head;
	/**
	 * Preference choice 1 to 4 set in the result dialog and sent as chooseId with the feedback; it
	 * stays 2 if the user touches no option.
	 */
	private int result_select = 2; // 喜欢度选项

	/**
	 * Posts autoToNext on the main thread after an answer is picked, so the chosen check mark is
	 * visible briefly before the next question replaces it.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 跳转到下一题
			autoToNext();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		setupViews();
		Intent intent = getIntent();
		// A missing id extra yields 0, which skips loading entirely and leaves only the loading
		// view visible.
		typeId = intent.getIntExtra("id", 0);
		praise = intent.getIntExtra("praise", 0);
		System.out.println("praise" + praise);
		if (typeId != 0)
			httpSynRequestTestQuestions();
	}

	private void setupViews() {

		back = (ImageButton) findViewById(R.id.titleBar_back);
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		cur_num = (TextView) findViewById(R.id.cur_num);
		total_num = (TextView) findViewById(R.id.total_num);
		qImage = (ImageView) findViewById(R.id.image);
		question = (TextView) findViewById(R.id.question);
		listView = (ScrollListView) findViewById(R.id.listView);
		loadingView = (LinearLayout) findViewById(R.id.ll_loading);
		emptyView = (LinearLayout) findViewById(R.id.ll_empty);
		// The loading layout acts as the list's empty view until questions arrive; failure paths
		// swap in emptyView instead.
		listView.setEmptyView(loadingView);
		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		cur_num.setText(String.valueOf(current + 1));
        
        back.setOnClickListener(this);
        btn_pre.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Marks the tapped row checked and all other child rows unchecked, then stores the choice
        // as position + 1 so 0 can keep meaning unanswered.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// 更新ImageView
				for (int i = 0; i < listView.getChildCount(); i++) {
					View child = listView.getChildAt(i);
					ImageView checkImage = (ImageView) child
							.findViewById(R.id.icon_check);
					if (i == position) {
						checkImage.setImageResource(R.mipmap.check);
					} else {
						checkImage.setImageResource(R.mipmap.uncheck);
					}
				}
				choose[current] = position + 1;
				score[current] = questions.get(current).getAnawers()
						.get(position).getAnswerScore();

				// Removing the pending runnable first means rapid repeated taps restart the 500 ms
				// delay instead of advancing several questions.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 500);

			}
		});
        
        // Retry resets the views to the loading state before refetching, mirroring what the
        // failure callbacks undo.
        emptyView.findViewById(R.id.refresh).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (typeId != 0) {
							loadingView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							listView.setEmptyView(loadingView);
							httpSynRequestTestQuestions();
						}
					}
				});
	}

	/**
	 * Before the last question it advances and redraws; on the last question it only reveals
	 * submit, and only when every slot of choose is nonzero.
	 */
	private void autoToNext() {
		LogUtils.getInstance().d("autoToNext");
		if (current < questions.size() - 1) {
			current++;
			updateData(current);
		} else {
			if (isFinishAll()) {
				// 显示提交按钮
				btn_submit.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Redraws header counter, question image and text, answer list and the previous/submit buttons
	 * for question index; a fresh adapter is built each time so check marks come from
	 * choose[current].
	 */
	private void updateData(int index) {
		LogUtils.getInstance().d("---index=" + index);
		cur_num.setText(String.valueOf(index + 1));
		total_num.setText(String.valueOf(questions.size()));
		QAResult result = questions.get(index);
		String image = result.getQuestion().getQuestionImageUrl();
		String quest = result.getQuestion().getQuestionDesc();
		if (image != null && !"".equals(image)) {
			qImage.setVisibility(View.VISIBLE);
			Glide.with(this).load(image).error(R.mipmap.icon_default)
					.placeholder(R.mipmap.icon_default)
					.fallback(R.mipmap.icon_default).into(qImage);

		} else {
			qImage.setVisibility(View.GONE);
		}

		if (quest != null && !"".equals(quest)) {
			question.setVisibility(View.VISIBLE);
			question.setText(String.valueOf(index + 1) + ": " + quest);

		} else {
			question.setVisibility(View.GONE);
		}
		LogUtils.getInstance().d("---size=" + result.getAnawers().size());
		answerAdapter = new AnswerAdapter(result.getAnawers());
		listView.setAdapter(answerAdapter);
		// Last question shows previous unless it is also the first, and submit only when all are
		// answered; the first hides both; any middle question shows previous and hides submit.
		if (index == questions.size() - 1) {
			if (index > 0) {
				btn_pre.setVisibility(View.VISIBLE);
			} else
				btn_pre.setVisibility(View.GONE);
			if (isFinishAll())// 显示提交按钮
				btn_submit.setVisibility(View.VISIBLE);
			else
				btn_submit.setVisibility(View.GONE);
		} else if (index == 0) {
			// 隐藏上一题 提交按钮
			btn_pre.setVisibility(View.GONE);
			btn_submit.setVisibility(View.GONE);
		} else {
			btn_pre.setVisibility(View.VISIBLE);
			btn_submit.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Returns false on the first unanswered slot; an empty array would count as finished.
	 */
	private boolean isFinishAll() {
		for (int i = 0; i < choose.length; i++) {
			if (choose[i] == 0)
				return false; // 有一题未完成 即为false
		}
		return true;
	}

	/**
	 * Sums the server answer scores of all picks; unanswered slots contribute 0.
	 */
	private int getScore() {
		int result = 0;
		for (int i = 0; i < score.length; i++) {
			result += score[i];
		}
		return result;
	}

	/**
	 * Builds the result dialog from an inflated layout holding the praise count, the result text
	 * and four preference options whose click handlers set result_select and move the single check
	 * icon.
	 */
	private void showResults(String result) {
		LayoutInflater inflate = LayoutInflater.from(MyApplication
				.getInstance().getApplicationContext());
		View view = inflate.inflate(R.layout.question_result_layout, null);
		((TextView) view.findViewById(R.id.like_num)).setText(String
				.valueOf(praise));
		((TextView) view.findViewById(R.id.text_result)).setText(result);

		LinearLayout option1 = (LinearLayout) view
				.findViewById(R.id.ll_option1);
		LinearLayout option2 = (LinearLayout) view
				.findViewById(R.id.ll_option2);
		LinearLayout option3 = (LinearLayout) view
				.findViewById(R.id.ll_option3);
		LinearLayout option4 = (LinearLayout) view
				.findViewById(R.id.ll_option4);
		final ImageView img_1 = (ImageView) view.findViewById(R.id.img_1);
		final ImageView img_2 = (ImageView) view.findViewById(R.id.img_2);
		final ImageView img_3 = (ImageView) view.findViewById(R.id.img_3);
		final ImageView img_4 = (ImageView) view.findViewById(R.id.img_4);

		option1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result_select = 1;
				img_1.setImageResource(R.mipmap.check_small);
				img_2.setImageResource(R.mipmap.uncheck_small);
				img_3.setImageResource(R.mipmap.uncheck_small);
				img_4.setImageResource(R.mipmap.uncheck_small);
			}
		});
		option2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result_select = 2;
				img_1.setImageResource(R.mipmap.uncheck_small);
				img_2.setImageResource(R.mipmap.check_small);
				img_3.setImageResource(R.mipmap.uncheck_small);
				img_4.setImageResource(R.mipmap.uncheck_small);
			}
		});
		option3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result_select = 3;
				img_1.setImageResource(R.mipmap.uncheck_small);
				img_2.setImageResource(R.mipmap.uncheck_small);
				img_3.setImageResource(R.mipmap.check_small);
				img_4.setImageResource(R.mipmap.uncheck_small);
			}
		});
		option4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result_select = 4;
				img_1.setImageResource(R.mipmap.uncheck_small);
				img_2.setImageResource(R.mipmap.uncheck_small);
				img_3.setImageResource(R.mipmap.uncheck_small);
				img_4.setImageResource(R.mipmap.check_small);
			}
		});

		// Both buttons send feedback, whose success finishes the activity; the favorite button
		// first fires the favorite request, and the two requests run independently.
		new CustomDialog.Builder(QuestionDetailActivity.this)
				.setContentView(view)
				.setPositiveButton("完成",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								httpSynRequestFeedback();
							}
						})

				.setNegativeButton("收藏",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								httpSynRequestInsertFavorite();
								httpSynRequestFeedback();
							}
						}).create().show();

	}

	/**
	 * Picks the first standard whose inclusive range [from, to] contains the summed score; for a
	 * score of 12 with ranges 0-10 and 11-20 the second wins, and if no range matches no dialog
	 * appears.
	 */
	private void calculateResults() {
		int score = getScore();
		LogUtils.getInstance().d("----score=" + score);
		for (int i = 0; i < results.size(); i++) {
			TestAnswerStandard result = results.get(i);
			if (score >= result.getStandardFrom()
					&& score <= result.getStandardTo()) {
				showResults(result.getStandardDesc());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Back asks for confirmation; previous steps back one question, clamped at 0.
		switch (v.getId()) {

		case R.id.titleBar_back:
			stopTest();

			break;

		case R.id.btn_pre:
			// 上一步
			if (--current < 0)
				current = 0;
			updateData(current);
			break;
		case R.id.btn_submit:
			// Submit acts only on the last question; typeId selects a local scoring routine, and
			// any other id falls back to server-side standards.
			if (current == questions.size() - 1) {
				// 提交
				if (typeId == 144)
					calculateSCLResults("SOM");
				else if (typeId == 151)
					calculateSCLResults("O-C");
				else if (typeId == 152)
					calculateSCLResults("I-S");
				else if (typeId == 153)
					calculateSCLResults("DEP");
				else if (typeId == 154)
					calculateSCLResults("ANX");
				else if (typeId == 155)
					calculateSCLResults("HOS");
				else if (typeId == 156)
					calculateSCLResults("PHOB");
				else if (typeId == 157)
					calculateSCLResults("PAR");
				else if (typeId == 135)
					calculateGHQResults();
				else if (typeId == 136)
					calculateSDSResults();
				else if (typeId == 158)
					calculateSASResults();
				else if (typeId == 159)
					calculateFNEResults();
				else if (typeId == 160)
					calculateFS14Results();
				else if (typeId == 161)
					calculateUCLAResults();
				else if (typeId == 162)
					calculateAISResults();
				else if (typeId == 163)
					calculateSCSQResults();
				else if (typeId == 164)
					calculateLSRResults();
				else if (typeId == 165)
					calculateMotionResults();
				else if (typeId == 166)
					calculateEDResults();
				else
					httpSynRequestSubmitResult();

			}
			break;

		default:
			break;
		}

	}

	/**
	 * 获取心理测评试题
	 */
	private void httpSynRequestTestQuestions() {

		// Fetches the question list for typeId; on success the list replaces questions, and choose
		// and score are reallocated to its size before the first question is drawn.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("typeId", String.valueOf(typeId));
		OkHttpManager
				.getInstance()
				.requestAsyn("/cloud-open-cus/testing/listQuestions",
						OkHttpManager.TYPE_GET,
						map,
						new OkHttpManager.ReqCallBack<String>() {
							@Override
							public void onReqSuccess(String result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									if (!jsonObject.isNull("success")
											&& jsonObject.getBoolean("success")) {
										if (!jsonObject.isNull("list")) {
											Gson gson = new GsonBuilder()
													.setDateFormat(
															"yyyy-MM-dd HH:mm:ss")
													.registerTypeAdapter(
															Date.class,
															new DateTypeAdapter())
													.create();
											Type type = new TypeToken<List<QAResult>>() {
											}.getType();
											questions = gson
													.fromJson(jsonObject
															.getString("list"),
															type);
											// An empty list is treated like a failed request and
											// shows the refresh view.
											if (questions.size() > 0) {

												ll_head.setVisibility(View.VISIBLE);
												choose = new int[questions
														.size()];
												score = new int[questions
														.size()];
												updateData(current);
											} else {
												loadingView.setVisibility(View.GONE);
												emptyView.setVisibility(View.VISIBLE);
												listView.setEmptyView(emptyView);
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
								showCusToast(errorMsg);
								loadingView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
								listView.setEmptyView(emptyView);
							}
						});
	}

	/**
	 * 测评反馈 更新测评人数和喜欢度
	 */
	private void httpSynRequestFeedback() {

		// Reports the preference choice for this test type; on success it stores the returned
		// percentage and praise on the application object, then returns RESULT_OK and closes.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("typeId", String.valueOf(typeId));
		map.put("chooseId", String.valueOf(result_select));

		OkHttpManager
				.getInstance()
				.requestAsyn("/cloud-open-cus/testing/updatePercentageAndPraise",
						OkHttpManager.TYPE_GET,
						map,
						new OkHttpManager.ReqCallBack<String>() {
							@Override
							public void onReqSuccess(String result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									if (!jsonObject.isNull("success")
											&& jsonObject.getBoolean("success")) {
										if (!jsonObject.isNull("percentage")) {
											int tempCount = jsonObject
													.getInt("percentage");
											MyApplication.getInstance()
													.setTemp_percentage(
															tempCount);
										}
										if (!jsonObject.isNull("praise")) {
											int likenums = jsonObject
													.getInt("praise");
											MyApplication.getInstance()
													.setTemp_praise(likenums);
										}

										Intent intent = new Intent();
										QuestionDetailActivity.this.setResult(
												RESULT_OK, intent);
										QuestionDetailActivity.this.finish();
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
	 * 收藏
	 */
	private void httpSynRequestInsertFavorite() {

		// Adds this test type to the current user's favorites and, on success, bumps the locally
		// stored favorite count by one.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("typeId", String.valueOf(typeId));
		map.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));

		OkHttpManager
				.getInstance()
				.requestAsyn("/cloud-open-cus/testing/collectMyFavorites",
						OkHttpManager.TYPE_GET,
						map,
						new OkHttpManager.ReqCallBack<String>() {
							@Override
							public void onReqSuccess(String result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									if (!jsonObject.isNull("success")
											&& jsonObject.getBoolean("success")) {
										int count = AppSetting.getInstance(
												MyApplication.getInstance()
														.getApplicationContext())
												.getFavoriteCount();
										AppSetting.getInstance(
												MyApplication.getInstance()
														.getApplicationContext())
												.setFavoriteCount(count + 1);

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
	 * 提交测试题结果
	 */
	private void httpSynRequestSubmitResult() {

		// Loads the score-range standards for this type id and, once parsed into results, matches
		// the total score against them.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("subId", String.valueOf(typeId));

		OkHttpManager
				.getInstance()
				.requestAsyn("/cloud-open-cus/testing/listStandardsBySubId",
						OkHttpManager.TYPE_GET,
						map,
						new OkHttpManager.ReqCallBack<String>() {
							@Override
							public void onReqSuccess(String result) {

								try {
									JSONObject jsonObject = new JSONObject(
											result);
									if (!jsonObject.isNull("success")
											&& jsonObject.getBoolean("success")) {
										if (!jsonObject.isNull("list")) {
											Gson gson = new GsonBuilder()
													.setDateFormat(
															"yyyy-MM-dd HH:mm:ss")
													.registerTypeAdapter(
															Date.class,
															new DateTypeAdapter())
													.create();
											Type type = new TypeToken<List<TestAnswerStandard>>() {
											}.getType();
											results = gson
													.fromJson(jsonObject
															.getString("list"),
															type);
											// 获取成功 进行遍历查找符合测评结果
											calculateResults();
										}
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
	 * Confirmation dialog used by both the title-bar back button and the system back key; only the
	 * exit button calls back().
	 */
	public void stopTest() {
		new CustomDialog.Builder(QuestionDetailActivity.this)
				.setTitle("退出").setMessage("确认退出本次测试？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						back();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void onBackPressed() {
		// 提示
		stopTest();
	}

	/**
	 * Shows the answer options of the current question, each labelled A, B, C… by position.
	 */
	private class AnswerAdapter extends BaseAdapter {

		public List<TestAnswer> items;

		AnswerAdapter(List<TestAnswer> items) {
			// Copies into a new list so a null answer list gives an empty adapter instead of a
			// crash.
			this.items = new ArrayList<TestAnswer>();
			if (items != null)
				this.items.addAll(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public TestAnswer getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// If the position guard fails the recycled or null view is returned unchanged.
			if (items != null && items.size() > 0 && position < items.size()) {

				ViewHolder holder = null;
				if (view == null) {
					holder = new ViewHolder();
					LayoutInflater inflate = LayoutInflater
							.from(MyApplication.getInstance()
									.getApplicationContext());
					view = inflate.inflate(R.layout.option_item, null);
					holder.checkImage = (ImageView) view
							.findViewById(R.id.icon_check);
					holder.option_text = (TextView) view
							.findViewById(R.id.option_text);
					holder.option_img = (ImageView) view
							.findViewById(R.id.option_img);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				final TestAnswer item = items.get(position);
				LogUtils.getInstance().d("---getView position=" + position);
				// choose holds 1-based picks, so subtracting 1 matches the row position; an
				// unanswered 0 gives -1 and no row is checked.
				if (position == choose[current] - 1) {
					holder.checkImage.setImageResource(R.mipmap.check);
				} else {
					holder.checkImage.setImageResource(R.mipmap.uncheck);
				}
				String image = item.getAnswerImageUrl();
				LogUtils.getInstance().d("---getView image=" + image);
				String result = item.getAnswerDesc();

				if (!ValidUtil.checkStringNull(image)) {
					holder.option_img.setVisibility(View.VISIBLE);
					// An option with an image shows only its letter label beside the image;
					// otherwise the label is followed by the answer text.
					holder.option_text.setText((char) ('A' + position) + ": ");
					Glide.with(QuestionDetailActivity.this).load(image)
							.error(R.mipmap.icon_default)
							.placeholder(R.mipmap.icon_default)
							.fallback(R.mipmap.icon_default)
							.into(holder.option_img);
				} else {
					holder.option_text.setText((char) ('A' + position) + ": "
							+ result);
					holder.option_img.setVisibility(View.GONE);
				}

			}

			return view;
		}

		class ViewHolder {
			ImageView checkImage;
			ImageView option_img;
			TextView option_text;

		}
	}

	/**
	 * 计算SCL-90结果
	 */
	private void calculateSCLResults(String factor) {
		// Maps the factor code to its string array of five results, averages the 1-based choices
		// over all questions, and picks the first band whose upper limit in numbers is not
		// exceeded.
		double numbers[] = { 1.5, 2.5, 3.5, 4.5 };
		int index = -1;
		String results[] = new String[numbers.length + 1];
		switch (factor) {
		case "SOM":
			index = 0;
			break;
		case "O-C":
			index = 1;
			break;
		case "I-S":
			index = 2;
			break;
		case "DEP":
			index = 3;
			break;
		case "ANX":
			index = 4;
			break;
		case "HOS":
			index = 5;
			break;
		case "PHOB":
			index = 6;
			break;
		case "PAR":
			index = 7;
			break;

		default:
			break;
		}
		switch (index) {
		case 0:
			results = getResources().getStringArray(R.array.somresult);
			break;
		case 1:
			results = getResources().getStringArray(R.array.ocresult);
			break;
		case 2:
			results = getResources().getStringArray(R.array.isresult);
			break;
		case 3:
			results = getResources().getStringArray(R.array.depresult);
			break;
		case 4:
			results = getResources().getStringArray(R.array.anxresult);
			break;
		case 5:
			results = getResources().getStringArray(R.array.hosresult);
			break;
		case 6:
			results = getResources().getStringArray(R.array.phobresult);
			break;
		case 7:
			results = getResources().getStringArray(R.array.parresult);
			break;
		default:
			break;
		}

		int tscor = 0;
		for (int i : choose) {
			tscor += i;
		}

		// Example: ten answers summing to 27 give an average of 2.7.
		double rscor = (double) tscor / choose.length;
		String result = "";
		// Tracing 2.7: it exceeds 1.5 and 2.5 but not 3.5, so results[2] is chosen; an average
		// above 4.5 triggers the second test at i = 0 and takes the last entry.
		for (int i = 0; i < numbers.length; i++) {
			if (rscor <= numbers[i]) {
				result = results[i];
				break;
			}
			if (rscor > numbers[numbers.length - 1]) {
				result = results[results.length - 1];
				break;
			}
		}

		showResults(result);

	}

	/**
	 * 计算GHQ结果
	 */
	private void calculateGHQResults() {
		// Expects at least 28 answers in four groups of seven; each group sum is graded against 7,
		// 14 and 21, and the total of the groups against 28, 56 and 84, giving one line per group
		// plus a total line.
		String[] names = getResources().getStringArray(R.array.chqnames);
		int[][] numbers = { { 7, 14, 21 }, { 28, 56, 84 } };
		String[][] results = {
				{ "好", "正常", "有中度问题", "有重度问题" },
				{ "健康", "基本健康", "有健康问题", "有严重健康问题" } };
		int[] rscor = new int[5];
		int tscor = 0;

		String str = "";
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 7; j++) {
				// Group i covers answers i*7 to i*7+6; for example a group sum of 10 exceeds 7 but
				// not 14 and is labelled "正常".
				rscor[i] += choose[i * 7 + j];
			}
			for (int j = 0; j < numbers[0].length; j++) {
				if (rscor[i] <= numbers[0][j]) {
					str += names[i] + "        " + results[0][j] + "\r\n";
					break;
				}
				if (rscor[i] > numbers[0][2]) {
					str += names[i] + "        " + results[0][3] + "\r\n";
					break;
				}
			}
			tscor += rscor[i];
		}

		for (int i = 0; i < numbers[1].length; i++) {
			if (tscor <= numbers[1][i]) {
				str += names[4] + "        " + results[1][i];
				break;
			}
			if (tscor > numbers[1][2]) {
				str += names[4] + "        " + results[1][3];
				break;
			}
		}

		showResults(str);
	}

	/**
	 * 计算SDS结果
	 */
	private void calculateSDSResults() {
		// Sums 20 answers, adding the choice for items in rscor[0] and 5 minus the choice for
		// items in rscor[1], then grades the total against 39, 47 and 55.
		int[] numbers = { 39, 47, 55 };
		String result = "";
		int rscor[][];
		rscor = new int[2][10];
		int tscor = 0;
		rscor[0] = new int[] { 1, 3, 4, 7, 8, 9, 10, 13, 15, 19 };
		rscor[1] = new int[] { 2, 5, 6, 11, 12, 14, 16, 17, 18, 20 };
		String[] results = getResources().getStringArray(R.array.sdsresult);
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				for (int j = 0; j < rscor[0].length; j++) {
					tscor += choose[rscor[i][j] - 1];
				}
			} else {
				for (int j = 0; j < rscor[1].length; j++) {
					// Item numbers are 1-based, hence the -1; if every answer is 2 the total is
					// 10*2 + 10*3 = 50, which exceeds 47 but not 55 and selects results[2].
					tscor += (5 - choose[rscor[i][j] - 1]);
				}
			}
		}

		for (int i = 0; i < numbers.length; i++) {
			if (tscor <= numbers[i]) {
				result += results[i];
				break;
			}
			if (tscor > numbers[numbers.length - 1]) {
				result += results[results.length - 1];
				break;
			}
		}

		showResults(result);

	}

	/**
	 * 计算SAS结果
	 */
	private void calculateSASResults() {
		// Like the routine above, but each choice is looked up in scores: forward items score 1 to
		// 4, the five items in rscor[1] score 4 to 1.
		int[] numbers = { 39, 47, 55 };
		String result = "";
		int rscor[][];
		rscor = new int[2][];
		int tscor = 0;
		rscor[0] = new int[] { 1, 2, 3, 4, 6, 7, 8, 10, 11, 12, 14, 15, 16, 18,
				20 };
		rscor[1] = new int[] { 5, 9, 13, 17, 19 };
		int[][] scores = { { 1, 2, 3, 4 }, { 4, 3, 2, 1 } };
		String[] results = getResources().getStringArray(R.array.sasresult);
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < rscor[i].length; j++) {
				// Example: all answers 1 give 15*1 + 5*4 = 35, which is at most 39 and selects
				// results[0].
				tscor += scores[i][choose[rscor[i][j] - 1] - 1];
			}
		}

		for (int i = 0; i < numbers.length; i++) {
			if (tscor <= numbers[i]) {
				result += results[i];
				break;
			}
			if (tscor > numbers[numbers.length - 1]) {
				result += results[results.length - 1];
				break;
			}
		}

		showResults(result);

	}

	/**
	 * 计算FNE结果
	 */
	private void calculateFNEResults() {
		// Scores 12 items on five options, reversing items 2, 4, 7 and 10 through scores[1], and
		// grades the total against 36, 44 and 52; all answers 3 total 36 and select results[0].
		int[] numbers = { 36, 44, 52 };
		String result = "";
		int rscor[][];
		int tscor = 0;
		rscor = new int[2][];
		rscor[0] = new int[] { 1, 3, 5, 6, 8, 9, 11, 12 };
		rscor[1] = new int[] { 2, 4, 7, 10 };
		int[][] scores = { { 1, 2, 3, 4, 5 }, { 5, 4, 3, 2, 1 } };
		String[] results = getResources().getStringArray(R.array.fneresult);
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < rscor[i].length; j++) {
				tscor += scores[i][choose[rscor[i][j] - 1] - 1];
			}
		}

		for (int i = 0; i < numbers.length; i++) {
			if (tscor <= numbers[i]) {
				result += results[i];
				break;
			}
			if (tscor > numbers[numbers.length - 1]) {
				result += results[results.length - 1];
				break;
			}
		}

		showResults(result);
	}

	/**
	 * 计算FS14结果
	 */
	private void calculateFS14Results() {

		// Builds three formatted lines plus a closing text from the fs14result array rather than
		// choosing one band.
		int tscor[] = new int[3];
		int rscor[][] = { { 10, 13, 14 }, { 9, 11, 12 } };
		int scores[][] = { { 0, 1 }, { 1, 0 } };
		String[] results = getResources().getStringArray(R.array.fs14result);

		for (int i = 0; i < 8; i++) {
			// The first eight items add 2 minus the choice, so option 1 counts 1 and option 2
			// counts 0.
			tscor[0] += 2 - choose[i];
		}

		String result = String.format(results[0], tscor[0]) + "\r\n";

		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < rscor[i].length; j++) {
				// Items 10, 13 and 14 count 1 for option 2; items 9, 11 and 12 count 1 for option
				// 1.
				tscor[1] += scores[i][choose[rscor[i][j] - 1] - 1];
			}
		}

		result += String.format(results[1], tscor[1]) + "\r\n";

		// The third line reports the sum of the two partial counts.
		tscor[2] = tscor[0] + tscor[1];

		result += String.format(results[2], tscor[2]) + "\r\n";

		result += results[3];

		showResults(result);
	}

	/**
	 * 计算UCLA结果
	 */
	private void calculateUCLAResults() {
		// Sums 20 items on four options, reversing the nine items in rscor[1], then converts the
		// raw total to two standardized scores with the mean and spread pairs in n and grades each
		// against 46, 57 and 68.
		double[] numbers = { 46, 57, 68 };
		int rscor[][];
		rscor = new int[2][];
        String result_1 = "";
        String result_2 = "";
		int tscor = 0;
		rscor[0] = new int[] { 2, 3, 4, 7, 8, 11, 12, 13, 14, 17, 18 };
		rscor[1] = new int[] { 1, 5, 6, 9, 10, 15, 16, 19, 20 };
		int[][] scores = { { 1, 2, 3, 4 }, { 4, 3, 2, 1 } };
		double[][] n = { { 37.1, 10.9 }, { 36.1, 10.1 } };
		String[] results = getResources().getStringArray(R.array.uclaresult);
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < rscor[i].length; j++) {
				tscor += scores[i][choose[rscor[i][j] - 1] - 1];
			}
		}
		// Example: a raw total of 48 gives 50 + 10 * (48 - 37.1) / 10.9 = 60, which exceeds 57 but
		// not 68 and selects results[2].
		double tscor_male = 50 + 10 * (tscor - n[0][0]) / n[0][1];
		LogUtils.getInstance().d("---ucla malescore = " + tscor_male);
		for (int i = 0; i < numbers.length; i++) {
			if (tscor_male <= numbers[i]) {
				result_1 += results[i];
				break;
			}
			if (tscor_male > numbers[numbers.length - 1]) {
				result_1 += results[results.length - 1];
				break;
			}
		}
		double tscor_female = 50 + 10 * (tscor - n[1][0]) / n[1][1];
        LogUtils.getInstance().d("---ucla femalescore = " + tscor_female);
        
        for (int i = 0; i < numbers.length; i++) {
			if (tscor_female <= numbers[i]) {
				result_2 += results[i];
				break;
			}
			if (tscor_female > numbers[numbers.length - 1]) {
				result_2 += results[results.length - 1];
				break;
			}
		}
        // Identical grades are shown once; otherwise both are shown on separate labelled lines.
        if(result_1.equalsIgnoreCase(result_2)){
        	showResults(result_1);
        }
        else{
        	String result = "男性" + "    " + result_1 + "\r\n" +
	        		       "女性" + "    " + result_2;
        	
        	showResults(result);
        }

	}
	
	
	/**
	 * 计算 AIS结果
	 */
	private void calculateAISResults(){
		
		// Each answer adds its choice minus 1; totals up to 4 select results[0], up to 7
		// results[1], higher the last entry.
		int[] numbers = {4,7};
		String result = "";
		String[] results = getResources().getStringArray(R.array.aisresult);
		int tscor = 0;
		for(int i=0;i< choose.length;i++){
			tscor += choose[i] -1;
		}
		
		for (int i = 0; i < numbers.length; i++) {
			if (tscor <= numbers[i]) {
				result = results[i];
				break;
			}
			if (tscor > numbers[numbers.length - 1]) {
				result = results[results.length - 1];
				break;
			}
		}
		
		showResults(result);
		
	}
	
    /**
     * 计算 SCSQ-C结果
     */
	private void calculateSCSQResults(){
		int tscor[] = new int[2];
		String results[] = getResources().getStringArray(R.array.scsqresult);
		int k =0;
		// The first twelve answers count toward tscor[0] and all later ones toward tscor[1], each
		// adding its choice minus 1.
		for(int i=0;i<choose.length;i++){
			if(i == 12){
				k=1;
			}
			tscor[k] += choose[i] -1;
		}
		
		String result = String.format(results[0], tscor[0]) + "\r\n";
        result += String.format(results[1], tscor[1]) + "\r\n";
        result += results[2];
        
        showResults(result);
		
	}
	
	/**
	 * 计算 LSR结果
	 */
	private void calculateLSRResults(){
		
		// Each answer adds 6 minus its choice, so option 1 counts 5; totals up to 12 select
		// results[0], up to 19 results[1], higher the last entry.
		int[] numbers = {12,19};
		String result = "";
		String[] results = getResources().getStringArray(R.array.lsrresult);
		int tscor = 0;
		for(int i=0;i< choose.length;i++){
			tscor += 6 - choose[i];
		}
		
		for (int i = 0; i < numbers.length; i++) {
			if (tscor <= numbers[i]) {
				result = results[i];
				break;
			}
			if (tscor > numbers[numbers.length - 1]) {
				result = results[results.length - 1];
				break;
			}
		}
		
		showResults(result);
	}
	
	/**
	 * 计算 运动分量表结果
	 */
	private void calculateMotionResults(){
		// Odd-numbered items feed tscor[0] and even-numbered items tscor[1], each counting 1 for
		// option 1 and 0 for option 2.
		int[] tscor = new int[2];
		int[] numbers = {4,7};
		int[][] rscor = { { 1, 3, 5, 7, 9 }, { 2, 4, 6, 8, 10 } };
		String result = "";
		String[] results = getResources().getStringArray(R.array.motionresult);
		
		for(int i=0;i<2;i++){
			for(int j=0;j<rscor[i].length;j++){
				tscor[i] += 2 - choose[rscor[i][j] - 1];
			}
		}
		// Shifted by 5 so that equal counts give 5; five odd hits and no even hits give 10, above
		// 7, selecting the last result.
		int point = tscor[0] - tscor[1] + 5;
		
		for (int i = 0; i < numbers.length; i++) {
			if (point <= numbers[i]) {
				result = results[i];
				break;
			}
			if (point > numbers[numbers.length - 1]) {
				result = results[results.length - 1];
				break;
			}
		}
		
		showResults(result);
	}
	
	
	/**
     * 计算 ED结果
     */
	private void calculateEDResults(){
		// Each answer adds its choice minus 1; totals are graded against 7, 11 and 21, so a total
		// of 9 selects results[1].
		int[] numbers = {7,11,21};
		String result = "";
		String[] results = getResources().getStringArray(R.array.edresult);
		int tscor = 0;
		for(int i=0;i< choose.length;i++){
			tscor += choose[i] -1;
		}
		
		for (int i = 0; i < numbers.length; i++) {
			if (tscor <= numbers[i]) {
				result = results[i];
				break;
			}
			if (tscor > numbers[numbers.length - 1]) {
				result = results[results.length - 1];
				break;
			}
		}
		
		showResults(result);
		
		
		
	}
	
}
