/*
 * Plays the video of the current step from the application's scheme list on a SurfaceView, with
 * play and pause, a progress bar, a volume bar tied to the music stream and a fullscreen toggle
 * done by rotating the screen. onCreate binds the views, reads the step's URL, registers the
 * surface callback and starts preparing the player on a worker thread. When the surface appears,
 * surfaceCreated measures the maximum display areas and calls setMediaPlayer, which attaches the
 * display and listeners; onPrepared then starts playback and seeks to any saved position. The flag
 * playerIsReady gates every start, seek and stop call, and playPosition carries the position
 * across pauses and surface loss. A one-second Timer posts to a main-thread Handler that moves the
 * progress bar.
 */
package com.callanor.app.user.activity.train;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.ResourceInfo;
import com.callanor.app.user.player.VideoPlayer;
import com.callanor.app.user.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerActivity extends BaseActivity{

    // ====== 成员变量
    private ImageButton back;
    private TextView next;
    private RelativeLayout rl_titleBar;
    private TextView videoName;
    private RelativeLayout rl_surfaceView;
    private SurfaceView mSurfaceView;
    private SurfaceHolder surfaceHolder;
    private ProgressBar loading;
    private LinearLayout ll_setting;
    private SeekBar skbProgress;
    private SeekBar volumeSeekbar;
    private ImageView fullscreen;
    private ImageView pauseImage;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private String url;
    /**
     * Index into the application's scheme list, filled from getCurrentStep() in onCreate; it
     * selects the resource whose URL and name are shown.
     */
    private int currentStep = 0;
    /**
     * True only between onPrepared and completion, surface destruction or destroy; MediaPlayer
     * throws IllegalStateException for start, seek or stop outside its prepared states, so those
     * calls check this flag first.
     */
    private boolean playerIsReady = false;
    /**
     * Lets surfaceCreated run its setup once per surface; surfaceDestroyed clears it so the next
     * surface is set up again.
     */
    private boolean isSurCreated = false;
    private Timer timer;
    /**
     * Playback position in milliseconds, saved in onPause and surfaceDestroyed and restored by
     * seekTo in onPrepared and onResume; 0 means start from the beginning.
     */
    private int playPosition = 0;


    /**
     * Size of the surfaceViewBorder container, taken at the first surfaceCreated and kept; 0 until
     * then.
     */
    private int videoPortraitMaxWidth = 0;
    private int videoPortraitMaxHeight = 0;

    /**
     * Screen size with width as the side that is horizontal in landscape, e.g. a 1080x1920
     * portrait screen gives 1920x1080.
     */
    private int videoLandscapeMaxWidth = 0;
    private int videoLandscapeMaxHeight = 0;

    /**
     * Overwritten by resetVideoPort with the video size scaled to fit the current maximum area.
     */
    private int videoWidth;
    private int videoHeight;

    public VideoPlayerActivity(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        back = (ImageButton) findViewById(R.id.titleBar_back);
        next = (TextView) findViewById(R.id.titleBar_next);
        rl_titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        rl_surfaceView = (RelativeLayout) findViewById(R.id.surfaceViewBorder);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        loading = (ProgressBar) findViewById(R.id.loading);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        videoName = (TextView) findViewById(R.id.video_name);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        volumeSeekbar = (SeekBar) findViewById(R.id.audio_seekbar);
        fullscreen = (ImageView) findViewById(R.id.fullscreen);
        pauseImage = (ImageView) findViewById(R.id.pause_image);
        pauseImage.setOnClickListener(new ClickEvent());

        fullscreen.setOnClickListener(new ClickEvent());
        back.setOnClickListener(new ClickEvent());
        next.setOnClickListener(new ClickEvent());
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setMax(maxVolume);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setProgress(currentVolume);
        //监听音量滑动条
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBarListener());

        // The player is only created here; its display and listeners are attached later in
        // setMediaPlayer once the surface exists.
        mediaPlayer = new MediaPlayer();
        currentStep = getCurrentStep();
        // currentStep must be a valid index into the scheme list for this lookup to succeed.
        ResourceInfo currentResource = MyApplication.getInstance().getSchemes().get(currentStep);
        url  = currentResource.getResourceUrl();

        videoName.setText(currentResource.getResourceName());
        setSurfaceView();

        // Preparation starts off the main thread; prepareAsync itself returns at once and reports
        // through the prepared listener.
        new Thread(new Runnable() {

            @Override
            public void run() {
                videoplay();
            }
        }).start();

    }



    /* 点击播放视频 */
    public void videoplay() {
        try {
            // reset returns the player to the idle state, the only state in which setDataSource is
            // allowed, so this also works after surfaceDestroyed has reset it.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Any exception from these steps is only printed, so no prepared callback follows and
            // playback does not start.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 竖屏模式的时候
     *    		mSurfaceView（可以播放视频的区域）
     *            宽：显示控件的宽度
     *            高：以原视频的为准（计算出来的）
     *
     *    	横屏模式的时候
     *                    以原视频的为准（计算出来的）
     */

    /**
     * 当屏幕发生改变的时候，触发的方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.getInstance().d("----onConfigurationChanged");

        // 获取整个屏幕的大小（使用全屏的时候，activity的时候是一样的）
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 定义宽、高
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        // A square screen counts as landscape here.
        if (height <= width){
            // Landscape: fill the landscape area, go fullscreen and hide the title and settings
            // bars; onBackPressed later reads the hidden settings bar as meaning landscape.
            resetVideoPort(this.mediaPlayer, videoLandscapeMaxWidth, videoLandscapeMaxHeight,true);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            rl_titleBar.setVisibility(View.GONE);
            ll_setting.setVisibility(View.GONE);
        } else {
            // Portrait: size to the measured container and undo each fullscreen change made in the
            // landscape branch.
            resetVideoPort(this.mediaPlayer, videoPortraitMaxWidth, videoPortraitMaxHeight,false);
            rl_titleBar.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }

    SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils.getInstance().e("surfaceDestroyed");
            isSurCreated = false;
            if (mediaPlayer != null) {
                try {
                    // Stopping and resetting happen only for a prepared player; the position is
                    // saved first, and only if it was playing, so surfaceCreated can re-prepare
                    // and resume from there.
                    if (playerIsReady) {
                        playerIsReady = false;
                        if (mediaPlayer.isPlaying()) {
                            try {
                                playPosition = mediaPlayer.getCurrentPosition();
                                mediaPlayer.stop();
                            } catch (Exception e) {
                            }
                        }
                        // After reset the player is idle again, which is why surfaceCreated must
                        // call videoplay before it can play.
                        mediaPlayer.reset();
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils.getInstance().e("surfaceCreated");
            // A second call without an intervening surfaceDestroyed returns early and leaves the
            // sizes and listeners as they are.
            if (isSurCreated) {
                return;
            }
            // Measured only on the first call, so a later landscape layout that enlarged the
            // container does not replace the portrait size.
            if (videoPortraitMaxWidth <= 0) {
                videoPortraitMaxWidth = rl_surfaceView.getWidth();
                videoPortraitMaxHeight = rl_surfaceView.getHeight();
            }

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = VideoPlayerActivity.this.getWindowManager();
            Display defaultDisplay = wm.getDefaultDisplay();
            defaultDisplay.getMetrics(metrics);
            // Orientation is read from the application configuration; in portrait the screen's
            // height is the landscape width, so the two are swapped.
            if (MyApplication.getInstance().getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                videoLandscapeMaxWidth = metrics.heightPixels;
                videoLandscapeMaxHeight = metrics.widthPixels;
            } else {
                videoLandscapeMaxWidth = metrics.widthPixels;
                videoLandscapeMaxHeight = metrics.heightPixels;
            }
            LogUtils.getInstance().e("maxSizeChange:" + String.valueOf(videoPortraitMaxWidth) + "," + String.valueOf(videoPortraitMaxHeight) + "   " + String.valueOf(videoLandscapeMaxWidth) + "," + String.valueOf(videoLandscapeMaxHeight));

            isSurCreated = true;
            // 回到前台：surfaceDestroyed 已 reset 播放器，需重新准备
            if (!playerIsReady && playPosition > 0) {
                videoplay();
            }
            // Runs on every new surface so the player draws to the current holder.
            setMediaPlayer();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }
    };

    @Override
    public void onPause() {
        // Position is saved before pausing so onResume or onPrepared can seek back to it.
        if (mediaPlayer != null && playerIsReady) {
            playPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
        if (timer != null){
            // A cancelled Timer cannot schedule again, which is why onResume builds a new one.
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Playback resumes only for a prepared player; otherwise onPrepared starts it.
        if (mediaPlayer != null && playerIsReady){
            mediaPlayer.start();
            if (playPosition != 0){
                mediaPlayer.seekTo(playPosition);
            }
        }

        // Progress ticks start immediately and repeat every 1000 ms until onPause cancels them.
        timer = new Timer();
        timer.schedule(
                new MyTimerTask(),
                0,
                1000);// 设定指定的时间time,此处为1000毫秒
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // stop is legal only in prepared states, so it is guarded; release and setting the field
        // to null make the timer task return early.
        if (mediaPlayer != null) {
            if (playerIsReady) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Drops any pending progress messages so none run after the player is gone.
        handleProgress.removeCallbacksAndMessages(null);
        timer.cancel();
        super.onDestroy();
    }

    /* 点击物理按键音量增大减小的方法 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys move the music stream by one step, clamped to 0 and the stream maximum, and
        // mirror the value on the volume bar; both keys are consumed even at the limits, e.g. at
        // 15 of 15 a volume-up does nothing and returns true.
        int volume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volume < audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    volumeSeekbar.setProgress(volume + 1);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            (volume + 1), AudioManager.FX_KEY_CLICK);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volume > 0) {
                    volumeSeekbar.setProgress(volume - 1);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            volume - 1, AudioManager.FX_KEY_CLICK);
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ====== 重写返回键，使其返回
    @Override
    public void onBackPressed() {
        // A hidden settings bar means the landscape fullscreen layout, so back first rotates to
        // portrait; only in portrait does it call stopScheme.
        if (ll_setting.getVisibility() == View.GONE){
            turnOriClick();
        } else {
            stopScheme();
        }
    }

    /* 初始化surfaceview方法 */
    private void setSurfaceView() {
        surfaceHolder = mSurfaceView.getHolder();
        // Adding the callback is what triggers surfaceCreated and with it the player setup.
        surfaceHolder.addCallback(surfaceHolderCallback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Called on each surfaceCreated, so every listener below is set again and replaces the
     * previous one.
     */
    private void setMediaPlayer() {

        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置播放流格式
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Completion clears the ready flag before backToNotify, so later start
                            // or seek calls are skipped.
                            if (playerIsReady) {
                                playerIsReady = false;
                            }
                            backToNotify();
                        }
                    });
            mediaPlayer
                    .setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // follow it with an OnCompletion call.
                            loading.setVisibility(View.GONE);
                            showCusToast("视频播放失败");
                            return true;
                        }
                    });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.e("hjw", "--mediaPlayer----onPrepared--start--");
                    // Acts once per preparation: start, then seek to the saved position if there
                    // is one.
                    if (!playerIsReady) {
                        playerIsReady = true;
                        loading.setVisibility(View.GONE);

                        mediaPlayer.start();//开始播放
                        if (playPosition > 0) {
                            mediaPlayer.seekTo(playPosition);//设置播放位置
                        }
                    }
                }
            });
            // The video size becomes known here, so the view is sized for whichever orientation
            // the screen currently has.
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // 获取整个屏幕的大小（使用全屏的时候，activity的时候是一样的）
                    DisplayMetrics metric = new DisplayMetrics();
                    VideoPlayerActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metric);
                    // 定义宽、高
                    int screenWidth = metric.widthPixels;
                    int screenHeight = metric.heightPixels;
                    if (screenHeight <= screenWidth){
                        resetVideoPort(mp, videoLandscapeMaxWidth, videoLandscapeMaxHeight,true);
                        rl_titleBar.setVisibility(View.GONE);
                        ll_setting.setVisibility(View.GONE);
                    } else {
                        resetVideoPort(mp, videoPortraitMaxWidth, videoPortraitMaxHeight,false);
                        rl_titleBar.setVisibility(View.VISIBLE);
                        ll_setting.setVisibility(View.VISIBLE);
                    }


                }
            });
            mediaPlayer
                    .setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
                            // 缓冲监听
                        }
                    });
        }
    }

    /* 点击全屏按钮实现屏幕旋转 */
    public void turnOriClick(){
        // 获取整个屏幕的大小（使用全屏的时候，activity的时候是一样的）
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 定义宽、高
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        try {


            if (height > width) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (width > height){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e){

        }

    }

    /* 按视频尺寸与最大显示区域调整播放区域大小 */
    private void resetVideoPort(MediaPlayer mediaPlayer,int maxWidth,int maxHeight,boolean isLandscape) {
        try {
            // Before the size is known these return 0; an exception leaves the field's previous
            // value.
            videoWidth = mediaPlayer.getVideoWidth();
        }catch (Exception e){

        }
        try {
            videoHeight = mediaPlayer.getVideoHeight();
        }catch (Exception e){

        }

        // Each ratio says how far the video exceeds the area on that axis; dividing both sides by
        // the larger one fits the video inside while keeping its shape, e.g. 1280x720 into
        // 1080x800 gives wRatio 1.185 and hRatio 0.9, so the result is 1080x608.
        float wRatio = (float) videoWidth / (float) maxWidth;//要显示的视频的宽高比与视频控件的宽高比
        float hRatio = (float) videoHeight / (float) maxHeight;

        /**
         *  当宽高比大于高宽比：视频的宽充满全屏，高根据视频的宽高比利用全屏高重新算出来
         *  当高宽比大于宽高比：视频的高充满全屏，宽根据视频的高宽比利用全屏宽重新算出来
         */
        //选择大的一个进行缩放
        if (hRatio > wRatio) {
            videoHeight =(int) Math.ceil(videoHeight / hRatio);
            videoWidth = (int) Math.ceil(videoWidth / hRatio);
        } else {
            videoHeight =(int) Math.ceil(videoHeight / wRatio);
            videoWidth = (int) Math.ceil(videoWidth / wRatio);
        }

        // Landscape fills the whole area with both the container and the surface.
        if (isLandscape) {
            // The cast requires the container's parent to be a LinearLayout and the surface's
            // parent to be a RelativeLayout.
            LinearLayout.LayoutParams lvideoParam = (LinearLayout.LayoutParams) rl_surfaceView.getLayoutParams();
            lvideoParam.width = maxWidth;
            lvideoParam.height = maxHeight;
            rl_surfaceView.setLayoutParams(lvideoParam);

            android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mSurfaceView
                    .getLayoutParams();
            lp.width = maxWidth;
            lp.height = maxHeight;
            mSurfaceView.setLayoutParams(lp);
            mSurfaceView.requestLayout();
            rl_surfaceView.requestLayout();

        }else{
            // Portrait sizes the container to the scaled video, falling back to the measured
            // portrait size when the scaled size is 0.
            LinearLayout.LayoutParams lvideoParam = (LinearLayout.LayoutParams) rl_surfaceView.getLayoutParams();
            lvideoParam.width = videoWidth == 0 ? videoPortraitMaxWidth : videoWidth;
            lvideoParam.height = videoHeight == 0 ? videoPortraitMaxHeight : videoHeight;
            rl_surfaceView.setLayoutParams(lvideoParam);
            android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mSurfaceView
                    .getLayoutParams();
            lp.width = maxWidth;
            lp.height = maxHeight;
            mSurfaceView.setLayoutParams(lp);
            mSurfaceView.requestLayout();
            rl_surfaceView.requestLayout();
        }

    }

    /* 监听音量滑动条 */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {

        }

        @Override
        public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
            //value表示当前的进度值
            if (fromUser) {
                //获取准确的音量进度值
                int progress = volumeSeekbar.getProgress();
                //设置系统的音量
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);

            }
        }
    }

    /* 监听播放进度条滑动条 */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Target position in milliseconds, computed while dragging and applied when the drag ends.
         */
        int progress;

        //监听进度条滑动结束
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The seek is applied only on release, and only for a prepared player.
            if (playerIsReady) mediaPlayer.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        //监听进度条发生改变
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Converts bar units to milliseconds, e.g. progress 25 of max 100 with a 200000 ms
            // duration gives 50000.
            if (mediaPlayer != null && playerIsReady) {
                this.progress = progress * mediaPlayer.getDuration()
                        / bar.getMax();
            }
        }
    }

    /* 监听控件点击事件 */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Toggles play and pause and swaps the icon; resuming also needs a prepared player.
            if (v == pauseImage) {
                //判断播放器的状态
                if (mediaPlayer.isPlaying()) {//播放中则暂停
                    pauseImage.setImageResource(R.mipmap.audio_play);
                    mediaPlayer.pause();
                } else if (playerIsReady) {
                    pauseImage.setImageResource(R.mipmap.audio_pause);
                    mediaPlayer.start();

                }
            } else if (v == fullscreen) {
                turnOriClick();
            }else if (v == back) {
                stopScheme();
            } else if (v == next) {
                backToNotify();
            }
        }
    }




    // ====== 实时更新界面
    Handler handleProgress = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();

                if (duration > 0) {
                    // Maps time onto the bar, e.g. 30000 ms of 120000 ms with max 100 gives 25; a
                    // duration of 0 or less leaves the bar unchanged.
                    skbProgress.setProgress(skbProgress.getMax() * position / duration);
                }

            }

            return false;
        }
    });

    // ====== 步骤完成回调函数
    VideoPlayer.CompleteCallback callback = new VideoPlayer.CompleteCallback() {
        @Override
        public void complete() {
            backToNotify();
        }
    };

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread; the null check covers ticks that arrive after onDestroy.
            if (mediaPlayer == null) {
                return;
            }
            // No update while the user presses the bar, so a drag in progress is not moved under
            // the finger.
            if (mediaPlayer.isPlaying() && skbProgress.isPressed() == false) {
                handleProgress.sendEmptyMessage(0); // 发送消息
            }

        }
    };
}
