/*
 * Shows one vote theme and lets the current user vote on it. The title, description and
 * participant count come from the launching intent, and the answers and the user's earlier vote
 * come from the server. Both server responses run through shared state: the options list,
 * voteResultList, hasVoted and the selected row index choose. Each response then rebuilds the
 * adapter through updateData, which switches rows from selectable check icons to percentage
 * results once hasVoted is true. Leaving the screen returns RESULT_OK only if a vote was submitted
 * here, so the caller can refresh.
 */
package com.callanor.app.user.activity.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavazo.toolset.widget.ScrollListView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.VoteResultEntity;
import com.callanor.app.user.model.VoteThemeAnswerEntity;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back;
    private TextView titleBar_title;
    private ImageView qImage;
    private TextView title, question, num;
    private ScrollListView listView;
    private LinearLayout ll_submit;
    private Button btn_submit;
    private AnswerAdapter answerAdapter;
    /**
     * Filled by the detail response; a row's position in the list is the index that choose refers
     * to.
     */
    private List<VoteThemeAnswerEntity> options = new ArrayList<VoteThemeAnswerEntity>();
	/**
	 * Non-empty after the detail response only when the user has already voted; getView uses the
	 * first entry's answerId to mark the chosen row.
	 */
	public List<VoteResultEntity> voteResultList = new ArrayList<VoteResultEntity>();
    /**
     * isModified is set only after a successful submit in this screen and decides whether back
     * returns RESULT_OK.
     */
    private boolean hasVoted = false, isModified = false;
	/**
	 * themeId is -1 when the extra is absent; choose starts at 0, so the first row counts as
	 * selected until another is tapped.
	 */
	private int themeId, choose;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        // Must run before the themeId check, because setupViews is where themeId is read from the
        // intent.
        setupViews();

        // Without a themeId no request is made and the list stays empty.
        if (themeId != -1) {
        	httpSynRequestVoteDetail();
        }
    }

    private void setupViews() {
        back = (ImageButton) findViewById(R.id.titleBar_back);
        titleBar_title = (TextView) findViewById(R.id.titleBar_title);
        qImage = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        question = (TextView) findViewById(R.id.question);
        num = (TextView) findViewById(R.id.num);
        listView = (ScrollListView) findViewById(R.id.listView);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        Intent intent = getIntent();
        themeId = intent.getIntExtra("themeId", -1);
        title.setText(intent.getStringExtra("title"));
        question.setText(intent.getStringExtra("desc"));
        // The submit callback later parses this text back to an int and increments it.
        num.setText(String.valueOf((intent.getIntExtra("num", 0))));
        hasVoted = intent.getBooleanExtra("hasVoted", false);
        if (hasVoted) {
			titleBar_title.setText("投票(结果)");
		}

        back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View itemView, int position,
					long id) {
				// Once voted, taps are ignored and the result view stays as is.
				if (!hasVoted) {
					// Flips the check icons directly on the existing row views instead of
					// refreshing the adapter; storing choose lets getView redraw the same mark
					// when rows are rebuilt.
					for (int i=0; i<listView.getChildCount(); i++) {
						ImageView iv = (ImageView) listView.getChildAt(i).findViewById(R.id.icon_check);
						if (i == position) {
							iv.setImageResource(R.mipmap.check);
						} else {
							iv.setImageResource(R.mipmap.uncheck);
						}
					}
					choose = position;
				}
			}
		});
    }

    /**
     * A fresh adapter recomputes its vote total from the current counts, so rebuilding after a
     * submit picks up the new vote.
     */
    private void updateData() {
    	answerAdapter = new AnswerAdapter(options);
        listView.setAdapter(answerAdapter);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBar_back:
			// Only a vote cast in this screen makes the caller see RESULT_OK.
			if (isModified) {
				setResult(RESULT_OK, new Intent());
			}
			back();
			break;
		case R.id.btn_submit:
			// Sends the id of the option at the selected row; with no tap this is the first
			// option.
			httpSynRequestVoteAttend(options.get(choose).getId());
			
			break;
		}
	}
	
	/**
	 * On a true success flag, updates counts locally instead of refetching, hides the submit bar
	 * and rebuilds the adapter into result mode. voteResultList stays empty here, so getView marks
	 * the chosen row by choose.
	 */
	private void httpSynRequestVoteAttend(Integer answerId) {
		HashMap<String, String> params = new HashMap<String, String>();
	    params.put("themeId", "" + themeId);
		params.put("answerId", "" + answerId);
	    params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));

	    OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/topic/attendVoting", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {

	        public void onReqSuccess(String result) {
	        	try {
					JSONObject resultJson = new JSONObject(result);

					if (!resultJson.isNull("success") && resultJson.getBoolean("success")) {
						hasVoted = true;
						isModified = true;
						// For example, an option with 4 votes becomes 5, and the rebuilt adapter's
						// total grows by one with it.
						options.get(choose).setVoteCount(options.get(choose).getVoteCount() + 1);
						// Reads the shown count and adds one, so "12" becomes "13".
						num.setText(String.valueOf(Integer.valueOf(num.getText().toString()) + 1));
						ll_submit.setVisibility(View.GONE);
						titleBar_title.setText("投票(结果)");
						updateData();
					} else {
						// Any reply without success set to true shows the retry toast; a malformed
						// reply only prints the stack trace.
						showCusToast("出现异常,请重试");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }

	        public void onReqFailed(String errorMsg) {
	        	showCusToast(errorMsg);
	        }
	    });
	}
	
	private void httpSynRequestVoteDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
	    params.put("themeId", "" + themeId);
	    params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));

	    OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/topic/voteDetail", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {

	        public void onReqSuccess(String result) {
	        	try {
					JSONObject resultJson = new JSONObject(result);

					if (!resultJson.isNull("success") && resultJson.getBoolean("success")) {
						if (!resultJson.isNull("answers")) {
							Gson gson = new Gson();
							Type dataType = new TypeToken<List<VoteThemeAnswerEntity>>(){}.getType();
							List<VoteThemeAnswerEntity> answers = gson.fromJson(resultJson.getString("answers"), dataType);
							// Appends without clearing, which holds because the request runs once
							// per onCreate.
							options.addAll(answers);
						}
						
						if (!resultJson.isNull("voteResultList")) {
			        		Gson gson = new Gson();
			        		Type dataType = new TypeToken<List<VoteResultEntity>>(){}.getType();
			        		List<VoteResultEntity> results = gson.fromJson(resultJson.getString("voteResultList"), dataType);
			        		
			        		voteResultList.addAll(results);
			        	}
						
						// Existing results mean the user voted earlier, which turns on result mode
						// even if the intent said otherwise.
						if (voteResultList.size() > 0) {
							hasVoted = true;
							ll_submit.setVisibility(View.GONE);
						} else {
							ll_submit.setVisibility(View.VISIBLE);
						}
						updateData();
					} else {
						showCusToast("出现异常,请重试");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }

	        public void onReqFailed(String errorMsg) {
	        	showCusToast(errorMsg);
	        }
	    });
	}

	/**
	 * Mirrors the title bar back button so both exits report the same result.
	 */
	@Override
    public void onBackPressed() {
		if (isModified) {
			setResult(RESULT_OK, new Intent());
		}
		back();
	}
    
    /**
     * Copies the answers and sums their vote counts into total, the denominator for every
     * percentage the rows show.
     */
    private class AnswerAdapter extends BaseAdapter {

        public List<VoteThemeAnswerEntity> items;
        private int total = 0;
        
        AnswerAdapter(List<VoteThemeAnswerEntity> answers) {
        	items = new ArrayList<VoteThemeAnswerEntity>();
        	if (answers != null) {
        		for(int i=0; i<answers.size(); i++) {
        			items.add(answers.get(i));
        			total += answers.get(i).getVoteCount();
        		}
        	}
        }

        @Override
        public int getCount() {
            return items.size();
        }

		@Override
        public VoteThemeAnswerEntity getItem(int position) {
            return items.get(position);
        }
		
        @Override
        public long getItemId(int position) {
            return position;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			View con = convertView;
            // Out-of-range positions get the incoming view back unchanged, which may be null.
            if (items != null && items.size() > 0 && position < items.size()) {
            	ViewHolder holder = null;
                // New rows cache their child views in a tag; recycled rows reuse that holder
                // instead of searching again.
                if (con == null) {
                	holder = new ViewHolder();
                	con = LayoutInflater.from(VoteDetailActivity.this).inflate(R.layout.vote_option_item, null);
                	holder.checkImage = (ImageView)con.findViewById(R.id.icon_check);
                	holder.result_text = (TextView)con.findViewById(R.id.result_text);
                	holder.option_text = (TextView)con.findViewById(R.id.option_text);
                	holder.option_img = (ImageView)con.findViewById(R.id.option_img);
                	holder.has_checked = (ImageView)con.findViewById(R.id.has_checked);
                	holder.progressbar = (ProgressBar)con.findViewById(R.id.progress_horizontal);
                	holder.line = (LinearLayout)con.findViewById(R.id.line);
                	con.setTag(holder);
                } else {
                	holder = (ViewHolder) con.getTag();
                }
                
                VoteThemeAnswerEntity answer = items.get(position);
                LogUtils.getInstance().d("---getView position=" + position);
                // Keeps the check mark tied to choose, so recycled rows never carry a stale
                // selection.
                if (position == choose) {
                	holder.checkImage.setImageResource(R.mipmap.check);
                } else {
                	holder.checkImage.setImageResource(R.mipmap.uncheck);
                }
                
				String answerDesc = answer.getAnswerDesc();
				if (answerDesc == null || "".equalsIgnoreCase(answerDesc)) {
					holder.option_text.setVisibility(View.GONE);
				} else {
					holder.option_text.setVisibility(View.VISIBLE);
					// Options are labelled A, B, C, ...
					holder.option_text.setText((char)(position+65) + ": " + answerDesc);
				}
				
				// Result mode hides the check icon and shows a progress bar plus a percentage and
				// count.
				if (hasVoted) {
					holder.progressbar.setVisibility(View.VISIBLE);
					int currentNum = answer.getVoteCount();
					int checkValue;
					// Integer division truncates: 1 of 3 votes gives 100 / 3 = 33.
					checkValue = currentNum * 100 / total;
					holder.progressbar.setProgress(checkValue);
					
					if (voteResultList.size() > 0) {
						// Marks the row whose id matches the answer recorded in the first vote
						// result.
						if (items.get(position).getId() == voteResultList.get(0).getAnswerId()) {
							holder.has_checked.setVisibility(View.VISIBLE);
						} else {
							holder.has_checked.setVisibility(View.GONE);
						}
					} else {
						// After a vote made in this screen there are no stored results, so the
						// selected row gets the mark instead.
						if (hasVoted) {
							if (position == choose) {
								holder.has_checked.setVisibility(View.VISIBLE);
							} else {
								holder.has_checked.setVisibility(View.GONE);
							}
						}
					}
					
					holder.checkImage.setVisibility(View.GONE);
					holder.result_text.setVisibility(View.VISIBLE);
					// The pattern multiplies by 100, so 1 of 3 votes shows as "33.33%(1)".
					Double number = answer.getVoteCount() * 1.0 / total;
					DecimalFormat df = new DecimalFormat("0.00%");
					
					holder.result_text.setText(df.format(number) + "(" + String.valueOf(answer.getVoteCount()) + ")");
				}
				
				// The last row hides its divider line so the list does not end with a separator.
				if (position == items.size() - 1) {
					holder.line.setVisibility(View.GONE);
				} else {
					holder.line.setVisibility(View.VISIBLE);
				}
            }
			return con;
        }
		
		/**
		 * Holds a row's child views so getView can rebind a recycled row without looking each one
		 * up again.
		 */
		class ViewHolder {
			ImageView checkImage, has_checked, option_img;
			ProgressBar progressbar;
			TextView result_text, option_text;
			LinearLayout line;
		}

    }
}
