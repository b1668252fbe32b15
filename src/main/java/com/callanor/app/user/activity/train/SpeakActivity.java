/*
 * Runs a breath-strength game: while the speak button is held, volume readings arrive as RECORD
 * messages on handler, and runs of loud readings grow a progress image over twenty steps. There
 * are three levels; the third needs three readings per step instead of two. Finishing a level sets
 * a medal image and shows a dialog that offers the next level or a return. mHandler runs the hold
 * timer shown in the time view, while mVolumeLevelUtil produces readings between getVolumeLevel on
 * touch down and setStop on release.
 */
package com.callanor.app.user.activity.train;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavazo.toolset.widget.CustomDialog;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.VolumeLevelUtil;

public class SpeakActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener
{
	/**
	 * what code for the volume messages that mVolumeLevelUtil sends to handler.
	 */
	private static final int RECORD = 2;
	private ImageButton back;
	private TextView next;
	private Button speak;
	private TextView comment;
	private ImageView progress;
	private ImageView result;
	private TextView timer;

	private boolean isRecognition = false;
	private android.media.MediaPlayer mediaPlayer;
	private int count = 0;
	/**
	 * Qualifying readings needed for one growth step, indexed by level.
	 */
	private int[] base = {2,2,3};
	/**
	 * Current level, 0 to 2; only the continue button of the level dialog raises it.
	 */
	private int level = 0;
	/**
	 * Qualifying readings in a row since the last growth step.
	 */
	private int sum = 0;
	/**
	 * Total seconds the button has been held; it is never reset, so the timer keeps adding across
	 * presses.
	 */
	private int seconds;
	private Handler mHandler;
	private static final int POWER_UPDATE_INTERVAL = 200;
	/**
	 * Last counted reading; a reading equal to it is not counted again.
	 */
	private double preRmsdb;
	private double mSoundValues;
	/**
	 * Readings are counted only while this is true, which starts at ACTION_DOWN and ends at
	 * ACTION_UP.
	 */
	private boolean isTouchDown=false;
	private VolumeLevelUtil mVolumeLevelUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speak);
		mHandler = new Handler();
		initViews();
		initListener();
		initMediaPlayer();
		initBaiduRecognize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Removes the hold timer and the volume runnable so neither runs after destroy.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initViews(){
		back = (ImageButton) findViewById(R.id.titleBar_back);
		next = (TextView) findViewById(R.id.titleBar_next);
		speak = (Button) findViewById(R.id.speak);
		comment = (TextView) findViewById(R.id.conment);
		progress = (ImageView) findViewById(R.id.progress);
		result = (ImageView) findViewById(R.id.result);
		timer = (TextView) findViewById(R.id.time);
		// seconds is still 0 here, so the timer starts at 00:00.
		timer.setText(secToTime(seconds));
		comment.setText("对着麦克用力吹吧");
	}
	private void initListener(){
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		speak.setOnTouchListener(this);

	}

	private void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
	}

	private void initBaiduRecognize() {
		// Readings go to handler, not mHandler, tagged with RECORD.
		mVolumeLevelUtil = new VolumeLevelUtil(handler,RECORD);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBar_back:
			stopScheme();
			break;
		case R.id.titleBar_next:
			backToNotify();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouchDown = true;
			mVolumeLevelUtil.getVolumeLevel();
			// Timer ticks start one second after the press and repeat every second until release
			// or cancel removes them.
			mHandler.postDelayed(mDuration, 1000);
			mHandler.removeCallbacks(mUpdateVolume);
			mHandler.postDelayed(mUpdateVolume, POWER_UPDATE_INTERVAL);
			break;
		case MotionEvent.ACTION_UP:
			LogUtils.getInstance().d("----key_up");
			mVolumeLevelUtil.setStop();
			isTouchDown = false;
			mHandler.removeCallbacks(mDuration);
			break;
		case MotionEvent.ACTION_CANCEL:
			mVolumeLevelUtil.setStop();
			mHandler.removeCallbacks(mDuration);
			break;
		}
		// Returning false leaves the button's own touch handling in place.
		return false;
	}


	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RECORD:
				// obj must be a boxed Double; the cast unboxes it.
				mSoundValues = (double) msg.obj;
				if (isTouchDown) {
					// A reading counts only if it is above 40 and differs from the previous
					// counted one.
					if (mSoundValues!=preRmsdb&&mSoundValues>40) {
						sum++;
						Log.d("hjw", "----sum="+sum);
						preRmsdb = mSoundValues;
						if (sum == base[level]) {
							count++;
							float before;
							float after;
							sum = 0;
							// Step 20 completes the level, so its animation shrinks back to normal
							// size instead of growing.
							if (count==20) {
								before = (float)(count-1)/10;
								after = 0;
							}else {
								before = (float)(count-1)/10;
								after = (float)count/10;
							}
							
							LogUtils.getInstance().d("----before="+before+",after="+after);


							// Each step scales from 1+(count-1)/10 to 1+count/10 around the
							// bottom-right corner. Step 3 goes from 1.2 to 1.3 in 100 ms, held by
							// fillAfter; step 20 goes from 2.9 back to 1.0.
							Animation anim = new ScaleAnimation(1+before, 1+after , 1+before, 1+after, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
							anim.setDuration(100);
							anim.setFillAfter(true);
							progress.startAnimation(anim);
							if (count == 4) {
								comment.setText("加油啊，用力吹");
							}else if (count == 8) {
								comment.setText("好样的，继续吧");
							}else if (count == 12) {
								comment.setText("干的不错，再加把力");
							}else if (count == 16) {
								comment.setText("气球就快要破了");
							}else if (count == 20) {
								sum = 0;
								count = 0;
								comment.setText("对着麦克用力吹吧");
								// Medal drawables are used as consecutive ids: level 0 shows the
								// id right after medal1, and level 2 the third after it.
								result.setImageResource(R.drawable.medal1+level+1);
								final String[] medal = getResources().getStringArray(R.array.medal);
								// Levels 0 and 1 offer to continue with the next level; level 2
								// ends the game.
								if (level <2) {
									new CustomDialog.Builder(SpeakActivity.this)
										.setTitle("恭喜您")
										.setMessage("您获得了"+medal[level]+"，是否继续挑战？")
										.setPositiveButton("继续", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												level++;
												dialog.dismiss();
											}
										}).setNegativeButton("放弃", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												backToNotify();
											}
										}).create().show();
								}else {
									new CustomDialog.Builder(SpeakActivity.this)
									.setTitle("恭喜您")
									.setMessage("您已经获得了金牌，继续下一步吧")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											backToNotify();
										}
									}).create().show();
								}
							}
						}
					}else {
						// A quiet or repeated reading breaks the run, so the readings for one step
						// must come in a row: at level 0, two in a row.
						sum = 0;
					}
					// mUpdateVolume is rescheduled 200 ms ahead after each reading while the
					// button is held.
					mHandler.removeCallbacks(mUpdateVolume);
					mHandler.postDelayed(mUpdateVolume, POWER_UPDATE_INTERVAL);
				}
				break;
			default:
				break;
			}
			return false;
		}
    });
	private Runnable mUpdateVolume = new Runnable() {
		
		@Override
		public void run() {
		}
	};
	

	@Override
	public void onBackPressed() {
		stopScheme();
	}
	
	/***
     * 时间转换公用方法，秒转换为 00:00的形式
     * 
     * @param seconds
     *            秒表时间
     */
    public String secToTime(int seconds) {
        String time = "00:00";
        // Zero or negative gives 00:00, an hour or more is capped at 59:59, and 75 gives 01:15.
        if (seconds <= 0) {
            return time;
        } else {
            int minute = seconds / 60;
            if (minute < 60) {
                int second = seconds % 60;
                time = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                time = "59:59";
            }
        }
        return time;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero; negative and larger values are printed as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
    private Runnable mDuration = new Runnable()
    {
        @Override
        public void run()
        {
            seconds ++;
            timer.setText(secToTime(seconds));
            // Reposting itself keeps the timer ticking every second until onTouch removes it.
            mHandler.postDelayed(mDuration, 1000);
        }
    };

	private void updateRecognitionResult(Object result) {
	}

}
