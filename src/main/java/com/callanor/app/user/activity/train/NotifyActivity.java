/*
 * Sits between the steps of a training scheme held in the application's scheme list: after a step
 * finishes, it shows and plays that step's end prompt, then the next step's start prompt, then
 * launches the activity for the next step's type. The mPlayMedia runnable drives this, using count
 * as its phase, and handler message 1 updates the text for the same phase. Each player's
 * completion listener schedules the following phase or mToNextStep. A RESULT_OK from the launched
 * step restarts the cycle through updateNotifyViews, and currentStep is the shared index into the
 * scheme list.
 */
package com.callanor.app.user.activity.train;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavazo.toolset.util.FileUtil;
import com.quavazo.toolset.widget.CustomDialog;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.util.LogUtils;

public class NotifyActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Request code passed with each step launch; onActivityResult branches on the result code
	 * only.
	 */
	private static int GOTO_SCHEME_STEP = 1;
	private ImageButton back;
	private TextView title;
	private TextView tx_notify;
	private Button btnNext;

	/**
	 * Index into the application's scheme list of the step just finished; goToNextStep advances it
	 * before launching the next one.
	 */
	private int currentStep = 0;
	private android.media.MediaPlayer mediaPlayer;
	/**
	 * Phase counter for mPlayMedia: 0 means the end prompt of currentStep is due, 1 the start
	 * prompt of currentStep+1, and 2 or more means the start prompt has played and the next step
	 * follows on completion.
	 */
	private int count = 0;
	/**
	 * Set by onPause so that onResume reschedules playback only after a real pause, not on the
	 * first resume after onCreate.
	 */
	private boolean isPause = false;
	/**
	 * Folder name used in every audio path built by mPlayMedia.
	 */
	private String voiceType = "female";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);
		
		setupViews();
		initMediaPlayer();
	}

	private void setupViews() {
		back = (ImageButton) findViewById(R.id.titleBar_back);
		title = (TextView) findViewById(R.id.titleBar_title);

		tx_notify = (TextView) findViewById(R.id.notify_text);
		btnNext = (Button) findViewById(R.id.next_btn);

		back.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		// currentStep must be a valid index into the scheme list here, since get() is called on it
		// directly.
		currentStep = getCurrentStep();
		int currentSolutionId = MyApplication.getInstance().getSchemes().get(currentStep).getSolutionId();

			// With the cloud flag set, the title is fixed and the solution id only picks the intro
			// text.
			boolean isCloud = getIntent().getBooleanExtra("isCloud", false);

		String tx = null;
		if (isCloud) {
			tx = "云平台推荐";
		}else {
			// Ids outside 1 to 6 leave tx null, so the layout's own title stays.
			switch (currentSolutionId) {
				case 1:
					tx = "工作压力";
					break;
				case 2:
					tx = "学习困惑";
					break;
				case 3:
					tx = "家庭关系";
					break;
				case 4:
					tx = "情绪不良";
					break;
				case 5:
					tx = "社会交往";
					break;
				case 6:
					tx = "亚健康";
					break;
			}
		}
		if (tx != null) {
			title.setText(tx);
		}

		// one string resource per solution, laid out consecutively from this id
		tx_notify.setText(currentSolutionId + R.string.solution_intro_1 - 1);
	}

	private void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		// The first run comes one second after creation; at step 0 there is no end prompt, so that
		// run plays nothing and reposts itself five seconds later to reach the start prompt of
		// step 1.
		handler.postDelayed(mPlayMedia,1000);
	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Text follows the phase in count: 0 shows the end text of currentStep, any other
			// value the start text of currentStep+1, and a baobao step uses its own fixed string
			// in either case.
			if (msg.what == 1) {
				if (count == 0) {
					int categoryId = MyApplication.getInstance().getSchemes().get(currentStep).getCategoryId();
					if ("baobao".equalsIgnoreCase(MyApplication.getInstance().getSchemes().get(currentStep).getType())) {
						tx_notify.setText(R.string.end_baobao);
					}else {
						// one "end" string resource per category, laid out consecutively from this id
						tx_notify.setText(categoryId + R.string.step_end_1 - 1);
					}
				}else {
					int categoryId = MyApplication.getInstance().getSchemes().get(currentStep+1).getCategoryId();
					if ("baobao".equalsIgnoreCase(MyApplication.getInstance().getSchemes().get(currentStep+1).getType())) {
						tx_notify.setText(R.string.start_baobao);
					}else {
						// one "start" string resource per category, laid out consecutively from this id
						tx_notify.setText(categoryId + R.string.step_start_1 - 1);
					}
				}
			}
			// Returning false passes the message on to the Handler's own handleMessage, which is
			// not overridden here.
			return false;
		}
	});
	private Runnable mToNextStep = new Runnable() {
		
		@Override
		public void run() {
			// Clears any other queued copy so that a timed advance runs goToNextStep only once.
			handler.removeCallbacks(mToNextStep);
			goToNextStep();
		}
	};
	/**
	 * Called when a step returns RESULT_OK: it cancels any queued playback run, resets to the end
	 * phase, shows its text at once and starts its audio two seconds later.
	 */
	private void updateNotifyViews() {
		handler.removeCallbacks(mPlayMedia);
		count = 0;
		handler.sendEmptyMessage(1);
		handler.postDelayed(mPlayMedia,2000);
		// On the last step the Next button is hidden, because goToNextStep has no later step to
		// open.
		if (currentStep == MyApplication.getInstance().getSchemes().size()-1) {
			btnNext.setVisibility(View.GONE);
		}
	}

	private Runnable mPlayMedia = new Runnable() {
		String url;
		@Override
		public void run() {
			try {
				// Each run starts from a fresh player, so the previous prompt's audio and listener
				// are dropped.
				mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
				if (count == 0) { // end
					url = null;
					// At step 0 no step has run yet, so url stays null and the branch below
					// retries five seconds later with count at 1.
					if (currentStep != 0) {
						if ("baobao".equalsIgnoreCase(MyApplication.getInstance().getSchemes().get(currentStep).getType())) {
							url = FileUtil.getExternalCacheFolder(MyApplication.getInstance().getApplicationContext())+"/audio/common/"
									+voiceType+"/end/3baobao.mp3";
						}else {
							url = FileUtil.getExternalCacheFolder(MyApplication.getInstance().getApplicationContext())+"/audio/common/"
									+voiceType+"/end/"
									+MyApplication.getInstance().getSchemes().get(currentStep).getCategoryId()+".mp3";
						}
					}
				}else { // start
					// The text switches to the next step's start prompt before its audio loads;
					// count is still 1 here, which is the value handleMessage reads.
					handler.sendEmptyMessage(1);
					if ("baobao".equalsIgnoreCase(MyApplication.getInstance().getSchemes().get(currentStep+1).getType())) {
						url = FileUtil.getExternalCacheFolder(MyApplication.getInstance().getApplicationContext())+"/audio/common/"
								+voiceType+"/start/3baobao.mp3";
					}else {
						url = FileUtil.getExternalCacheFolder(MyApplication.getInstance().getApplicationContext())+"/audio/common/"
								+voiceType+"/start/"
								+MyApplication.getInstance().getSchemes().get(currentStep+1).getCategoryId()+".mp3";
					}
				}
				
				LogUtils.getInstance().d("----url="+url);
				if (url != null) {
					try {
						// create prepares a player from the file path, and only a non-null result
						// replaces the fresh empty player.
						MediaPlayer created = android.media.MediaPlayer.create(MyApplication.getInstance().getApplicationContext(), Uri.parse(url));
						if (created != null) {
							mediaPlayer.release();
							mediaPlayer = created;
							mediaPlayer.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else
					handler.postDelayed(mPlayMedia,5000);
				// Advanced even when nothing was played, so a null url at step 0 moves the next
				// run into the start phase.
				count++;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// count is already incremented here. After the start prompt (count 2), completion
			// advances to the next step in two seconds. After the end prompt (count 1), completion
			// shows the completion dialog on the last step, or otherwise plays the start prompt
			// two seconds later.
			if (count > 1) {
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						handler.removeCallbacks(mToNextStep);
						handler.postDelayed(mToNextStep, 2000);
					}
				});
			} else {
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						handler.removeCallbacks(mPlayMedia);
						if (currentStep == MyApplication.getInstance().getSchemes().size()-1) {
							new CustomDialog.Builder(NotifyActivity.this)
							.setTitle("恭喜您")
							.setMessage("您已成功完成本次方案，是否感觉好多了，明天再来吧!")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Confirming the completion dialog finishes this activity.
									finish();
								}
							}).create().show();
						}else {
							handler.postDelayed(mPlayMedia,2000);
						}
					}
				});
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBar_back:
			stopScheme();
			break;
		case R.id.next_btn:
			// A queued timed advance is cancelled so the click launches the next step only once.
			handler.removeCallbacks(mToNextStep);
			goToNextStep();
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Drops queued playback runs, step advances and text messages so none of them runs against
		// the released player after destroy.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
		// Cancels queued playback; a playing prompt is paused, not released, and the rescheduled
		// run on resume replaces it.
		handler.removeCallbacks(mPlayMedia);
		if (mediaPlayer .isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isPause) {
			isPause = false;
			// Stepping count back by one makes the rescheduled run replay the interrupted phase:
			// if paused during the start prompt, count 2 becomes 1 and the start prompt plays
			// again.
			if (count>0) {
				count--;
			}
			handler.removeCallbacks(mPlayMedia);
			LogUtils.getInstance().d("----onResume count="+count);
			handler.postDelayed(mPlayMedia, 2000);
		}
	}
	
	private void goToNextStep(){
		// On the last step nothing happens, so neither the timed path nor the Next button can move
		// past the end of the list.
		if (currentStep < MyApplication.getInstance().getSchemes().size()-1) {
			Intent intent = new Intent();
			// currentStep is advanced before the launch and sent as "step", so the launched
			// activity receives the index of its own step.
			currentStep ++;
			intent.putExtra("step", currentStep);
			String type = MyApplication.getInstance().getSchemes().get(currentStep).getType().toLowerCase();
			if("imageText".equalsIgnoreCase(type)){
				intent.setClass(MyApplication.getInstance().getApplicationContext(), TextImageActivity.class);
			}else if ("baobao".equalsIgnoreCase(type)) {
				intent.setClass(MyApplication.getInstance().getApplicationContext(), BaobaoActivity.class);
			}else if ("angel".equalsIgnoreCase(type)) {
				intent.setClass(MyApplication.getInstance().getApplicationContext(), AngelActivity.class);
			}else if ("audio".equalsIgnoreCase(type)) {
				intent.setClass(MyApplication.getInstance().getApplicationContext(), AudioPlayerActivity.class);
			}else if ("speak".equalsIgnoreCase(type)) {
				intent.setClass(MyApplication.getInstance().getApplicationContext(), SpeakActivity.class);
			}else if ("video".equalsIgnoreCase(type)) {
				intent.setClass(MyApplication.getInstance().getApplicationContext(), VideoPlayerActivity.class);
			}else if ("beat".equalsIgnoreCase(type)) {
				intent.setClass(MyApplication.getInstance().getApplicationContext(), BeatActivity.class);
			}
			// Each step's activity is started for a result so that its outcome comes back to
			// onActivityResult.
			intentToForResult(intent, GOTO_SCHEME_STEP);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code only: RESULT_OK replays the end and start prompts,
		// RESULT_CANCELED closes this activity too, and other codes leave it idle.
		switch (resultCode) {
		case RESULT_OK:
			updateNotifyViews();
			break;
		case RESULT_CANCELED:
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void checkStopScheme() {
		// Stops any queued advance before asking whether to leave; the exit button finishes the
		// activity and the cancel button only dismisses the dialog.
		handler.removeCallbacks(mToNextStep);
		new CustomDialog.Builder(this)
				.setTitle("退出")
				.setMessage("确认退出本次训练方案？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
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
		stopScheme();
	}
}
