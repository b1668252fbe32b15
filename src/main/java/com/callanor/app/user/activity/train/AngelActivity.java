/*
 * Runs a three-item spoken-response drill. For each item it plays two prompt clips from the cache
 * folder, then gives the user a ten-second countdown to hold the speak button and answer.
 * mPlayMedia and mStopWatch reschedule each other through mHandler and share currentId, index and
 * count as the position in the drill. Recognized text arrives in mResult, and loudness arrives
 * through handler messages on API 26+ or through onVolumeLevel on older versions. An answer passes
 * when enough keywords match and the volume level is at least 2, and a failed item gets one retry
 * of its second clip. After item 3 the end clip plays and its completion calls backToNotify.
 */
package com.callanor.app.user.activity.train;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavazo.toolset.util.FileUtil;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.SpeechRecognizerUtil;
import com.callanor.app.user.util.VolumeLevelUtil;

import java.util.ArrayList;
import java.util.List;

public class AngelActivity extends BaseActivity implements View.OnClickListener, SpeechRecognizerUtil.ResultsCallback {
    @BindView(R.id.titleBar_back)
    ImageButton back;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView next;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;
    @BindView(R.id.conment)
    TextView comment;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.result)
    ImageView result;
    @BindView(R.id.volume)
    ImageView volume;
    @BindView(R.id.rl_result)
    RelativeLayout mRlResult;
    @BindView(R.id.stopwatch)
    ImageView stopwatch;
    @BindView(R.id.ll_start)
    LinearLayout mLlStart;
    @BindView(R.id.speak)
    Button speak;
    @BindView(R.id.ll_speak)
    LinearLayout mLlSpeak;
    /**
     * mHandler drives playback and the countdown, while handler at the field below only receives
     * volume readings.
     */
    private Handler mHandler;
    private MediaPlayer mediaPlayer;
    /*--语音识别--*/
    private SpeechRecognizerUtil mSpeechRecognizerUtil = new SpeechRecognizerUtil(this);
    /*语音识别结果*/
    private String mResult = "";
    private VolumeLevelUtil mVolumeLevelUtil;
    /**
     * Message code given to VolumeLevelUtil so handler can recognize its decibel messages.
     */
    private static final int RECORD = 2;
    /**
     * Stored only below API 26 by onVolumeLevel and mapped by getRecognizerVolumeLevel.
     */
    private int mVolumeLevel;

    /**
     * Replaced in initMediaPlayer; it selects both the audio folder and the text files that are
     * read.
     */
    private String themeUrl = "211";// 文件夹主题
    /**
     * Item number from 1 to 3, and any result on item 3 ends the drill.
     */
    private int currentId = 1;// 当前文件夹音频id
    /**
     * Number of the next clip for the current item. mPlayMedia uses it and then increments it, so
     * it is 2 after the first clip and 3 after the second.
     */
    private int index = 1;// 重复播放

    /**
     * desTexts holds two lines per item and keys holds one space-separated keyword line per item.
     */
    private List<String> desTexts = new ArrayList<>();
    private List<String> keys = new ArrayList<>();

    /**
     * Lets a tick that is still queued do nothing once the countdown has been evaluated.
     */
    private boolean needStopWatch = false;
    private int seconds;
    private int currentStep = 0;
    /**
     * Failed attempts on the current item, either 0 or 1.
     */
    private int count = 0;
    /**
     * Readings of at least 20 collected while speaking, cleared after each evaluation.
     */
    private List<Double> volumes = new ArrayList<>();
    private Runnable mStopWatch = new Runnable() {
        @Override
        public void run() {
            // Each tick shows frame `seconds`, decrements it and reposts itself after 1 s.
            // Starting from 9, the tenth tick shows frame 0 and evaluates the answer.
            if(needStopWatch) {
                // stopwatch frames are consecutive resource ids
                stopwatch.setImageResource(seconds + R.mipmap.stopwatch_0);
                if(seconds == 0) {
                    needStopWatch = false;
                    mHandler.removeCallbacks(mStopWatch);
                    stopwatch.setImageResource(R.mipmap.stopwatch_dis);
                    int volumeLevel;
                    // API 26+ averages the readings collected by VolumeLevelUtil, and older
                    // versions use the level reported by the recognizer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        volumeLevel = getVolumeLevel();
                    } else {
                        volumeLevel = getRecognizerVolumeLevel();
                    }
                    // volume level images are consecutive resource ids
                    volume.setImageResource(R.mipmap.volume_0 + volumeLevel);
                    LogUtils.getInstance().d("----result="+mResult);
                    // The level must be at least 2, so no readings (level 0) or quiet speech fails
                    // even when the keywords match.
                    if(checkResult() && volumeLevel > 1) {
                        result.setImageResource(R.mipmap.result_yes);
                        // Passing item 3 ends the drill; otherwise the next item starts from its
                        // first clip after 2 s.
                        if(currentId == 3) {
                            mHandler.removeCallbacks(mPlayMedia);
                            playEndMedia();
                        } else {
                            currentId ++;
                            index = 1;
                            count = 0;
                            mHandler.removeCallbacks(mPlayMedia);
                            mHandler.postDelayed(mPlayMedia, 2000);
                        }
                    } else {// 失败
                        result.setImageResource(R.mipmap.result_no);
                        // count 1 means the retry also failed, so the drill moves on exactly as it
                        // does after a pass.
                        if(count == 1) {
                            if(currentId == 3) {
                                mHandler.removeCallbacks(mPlayMedia);
                                playEndMedia();
                            } else {
                                currentId ++;
                                index = 1;
                                count = 0;
                                mHandler.removeCallbacks(mPlayMedia);
                                mHandler.postDelayed(mPlayMedia, 2000);
                            }
                        } else {
                            // index is 3 here, and dropping it to 2 makes mPlayMedia replay only
                            // the second clip, whose completion restarts the countdown.
                            index --;
                            count++;
                            mHandler.removeCallbacks(mPlayMedia);
                            mHandler.postDelayed(mPlayMedia, 2000);
                        }
                    }
                    // Clearing here keeps one attempt's readings out of the next average.
                    volumes.clear();
                } else {
                    seconds--;
                    mHandler.removeCallbacks(mStopWatch);
                    mHandler.postDelayed(mStopWatch, 1000);
                }
            }
        }
    };

    private Runnable mPlayMedia = new Runnable() {
        @Override
        public void run() {
            try {
                // If MediaPlayer.create returns null, the fresh empty player stays assigned, so
                // later release and listener calls still have an object.
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                // index is post-incremented, so the path uses the old value: index 1 with
                // currentId 2 gives ".../1/2.mp3" and leaves index at 2.
                String path = FileUtil.getExternalCacheFolder(AngelActivity.this) + "/audio/angel/" + themeUrl + "/" + String.valueOf(index++) + "/" + String.valueOf(currentId) + ".mp3";
                MediaPlayer created = MediaPlayer.create(AngelActivity.this, Uri.parse(path));
                if (created != null) {
                    mediaPlayer.release();
                    mediaPlayer = created;
                    mediaPlayer.start();
                }
                // With the incremented index, currentId 2 picks entry 2 after the first clip and
                // entry 3 after the second.
                comment.setText(desTexts.get((currentId - 1) * 2 + index - 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // index 2 means the first clip just started, so its completion queues the second clip.
            // Otherwise the completion starts the countdown and enables speak.
            if(index == 2) {
                mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    mHandler.removeCallbacks(mPlayMedia);
                    mHandler.postDelayed(mPlayMedia, 2000);
                });
            } else {
                mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    seconds = 9;
                    needStopWatch = true;
                    mHandler.postDelayed(mStopWatch, 1000);
                    speak.setEnabled(true);
                    speak.setClickable(true);
                });
            }
        }
    };

    /**
     * Returning false leaves each message unconsumed.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what == RECORD) {
            // msg.obj must be a Double, and readings below 20 are not counted toward the average.
            double decibel = (double) msg.obj;
            if (decibel>=20) {
                volumes.add(decibel);
            }
        }
        return false;
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_angel);
        ButterKnife.bind(this);
        mVolumeLevelUtil = new VolumeLevelUtil(handler,RECORD);
        mHandler = new Handler();
        initViews();
        initListener();
        // initMediaPlayer posts mPlayMedia, but onResume removes and reposts it, so the first clip
        // plays once after 1 s.
        initMediaPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The recognizer is rebuilt each time the activity becomes visible.
        mSpeechRecognizerUtil.createTool();
    }

    @Override
    public void onStop() {
        super.onStop();
        mSpeechRecognizerUtil.destroyTool();
        mVolumeLevelUtil.setStop();
    }

    @Override
    public void onPause() {
        // Stepping index back makes onResume replay the clip that was current. Removing both
        // runnables halts the countdown and any pending clip while paused.
        if(mediaPlayer.isPlaying()) mediaPlayer.pause();
        if(index > 1) index--;
        mHandler.removeCallbacks(mStopWatch);
        mHandler.removeCallbacks(mPlayMedia);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The countdown was cancelled in onPause, so its picture is reset to the disabled frame.
        stopwatch.setImageResource(R.mipmap.stopwatch_dis);
        mHandler.removeCallbacks(mPlayMedia);
        mHandler.postDelayed(mPlayMedia, 1000);
        super.onResume();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both queues stops queued runnables from touching the released player or the
        // views.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }



    private void initViews() {
        mTitleBarTitle.setText(R.string.angel_label);
        next.setText(R.string.nextstep);
        next.setVisibility(View.VISIBLE);
        // Speak stays disabled until an item's second clip finishes.
        speak.setEnabled(false);
        speak.setClickable(false);
    }

    private void initListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        // Pressing starts recognition, plus volume sampling on API 26+. Releasing stops both and
        // disables the button so each countdown takes one answer, while a cancel stops both
        // without disabling it. Returning false keeps the button's normal touch handling.
        speak.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showCusToast("请开始说话");
                    mSpeechRecognizerUtil.startASR(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mVolumeLevelUtil.getVolumeLevel();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    showCusToast("正在识别");
                    mSpeechRecognizerUtil.stopASR();
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mVolumeLevelUtil.setStop();
                    }
                    speak.setClickable(false);
                    speak.setEnabled(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mSpeechRecognizerUtil.stopASR();
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mVolumeLevelUtil.setStop();
                    }
                    break;
            }
            return false;
        });
    }

    private void initMediaPlayer() {
        currentStep = getCurrentStep();
        // currentStep indexes the application's scheme list, and themeUrl is the text after the
        // last slash, so "a/b/211" gives "211".
        String url = MyApplication.getInstance().getSchemes().get(currentStep).getResourceUrl();
        themeUrl = url.substring(url.lastIndexOf("/")+1);
        mediaPlayer = new MediaPlayer();
        desTexts = FileUtil.readDesText(this, themeUrl);
        // The keyword file name is themeUrl with "_key" appended.
        keys = FileUtil.readDesText(this, themeUrl + "_key");
        mHandler.postDelayed(mPlayMedia, 1000);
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

    private void playEndMedia() {
        try {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            // Always plays end clip 1, and the end text is set only for theme "211".
            String url = FileUtil.getExternalCacheFolder(this) + "/audio/angel/" + themeUrl + "/end/" + String.valueOf(1) + ".mp3";
            LogUtils.getInstance().d("----url="+url);
            MediaPlayer created = MediaPlayer.create(this, Uri.parse(url));
            if (created != null) {
                mediaPlayer.release();
                mediaPlayer = created;
                mediaPlayer.start();
            }
            if("211".equals(themeUrl)) comment.setText(R.string.angel_end_211);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Completion of the end clip leaves through backToNotify.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            backToNotify();
        });
    }

    @Override
    public void onResults(String result) {
        this.mResult = result;
    }

    /**
     * Ignored on API 26+, where VolumeLevelUtil supplies the readings instead.
     */
    @Override
    public void onVolumeLevel(int level) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.mVolumeLevel = level;
        }
    }

    /**
     * Plain String.contains, so an empty keyword always matches.
     */
    public boolean containsString(String judgeString, String keyString){
        return judgeString.contains(keyString);
    }

    /**
     * Counts the current item's keywords found in mResult and passes at half of them rounded down,
     * so both 4 and 5 keywords need 2. keys must hold at least currentId lines.
     */
    private boolean checkResult() {
        String[] key = keys.get(currentId - 1).split(" ");
        int num = 0;
        for(String str:key) {
            if(containsString(mResult, str)) {
                num++;
            }
        }
        return num >= key.length/2;
    }

    /**
     * Averages the integer parts of the readings: 60.7 and 52.3 give (60 + 52) / 2 = 56, which is
     * above 55, so level 4. An empty list gives 0.
     */
    private int getVolumeLevel() {
        if(volumes.size() > 0) {
            int sum = 0;
            for(int i = 0; i < volumes.size(); i++) {
                sum += volumes.get(i).intValue();
            }
            int level = sum/volumes.size();
            if(level>70) return 7;
            else if(level > 65) return 6;
            else if(level > 58) return 5;
            else if(level > 55) return 4;
            else if(level > 50) return 3;
            else if(level > 45) return 2;
            else return 1;
        } else {
            return 0;
        }
    }

    /**
     * Thresholds are inclusive, so 61 maps to 4 and anything below 45 maps to 0.
     */
    private int getRecognizerVolumeLevel() {
        if(mVolumeLevel >= 70) return 7;
        else if(mVolumeLevel >= 65) return 6;
        else if(mVolumeLevel >= 62) return 5;
        else if(mVolumeLevel >= 60) return 4;
        else if(mVolumeLevel >= 55) return 3;
        else if(mVolumeLevel >= 50) return 2;
        else if(mVolumeLevel >= 45) return 1;
        else return 0;
    }

    /**
     * super is not called, so back leaves only through stopScheme.
     */
    @Override
    public void onBackPressed() {
        stopScheme();
    }
}
