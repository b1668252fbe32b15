/*
 * Plays an audio URL through one MediaPlayer and shows buffering and playback progress on a
 * SeekBar and two time labels. A Timer started in the constructor posts a progress update to the
 * main thread every second. The prepared and paused flags, read and set by playUrl, onPrepared,
 * pause and resume, decide when the player may be queried or started. stop releases the player and
 * cancelTimer ends the ticks; they are separate calls.
 */
package com.callanor.app.user.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callanor.app.user.util.LogUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络音频播放：每秒更新进度条和播放时间，播放完成时回调
 */
public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    public interface CompleteCallback {
        void complete();
    }

    /**
     * Public, and stop sets it to null, so outside code must check it before use.
     */
    public MediaPlayer mediaPlayer;
    private final SeekBar skbProgress;
    private final TextView playTime;
    private final TextView totalTime;
    private CompleteCallback completeCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Timer mTimer = new Timer();
    /**
     * Cleared by playUrl and set by onPrepared; every call that queries the player checks it
     * first.
     */
    private volatile boolean prepared = false;
    /**
     * Records a pause that arrives before preparation finishes, so onPrepared does not start
     * playback.
     */
    private volatile boolean paused = false;

    public AudioPlayer(SeekBar skbProgress, TextView playTime, TextView totalTime) {
        this.skbProgress = skbProgress;
        this.playTime = playTime;
        this.totalTime = totalTime;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(mUpdateProgress);
            }
        }, 0, 1000);
    }

    public void setCompleteCallback(CompleteCallback callback) {
        this.completeCallback = callback;
    }

    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            // Skips ticks before preparation, while not playing, after stop, and while the user
            // holds the SeekBar, so a drag is not overwritten.
            if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying() || skbProgress.isPressed()) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                // Widened to long before multiplying. With max 100, 90,000 ms of 180,000 gives 50,
                // but a max of 10,000 times 3,600,000 ms would overflow an int.
                skbProgress.setProgress((int) ((long) skbProgress.getMax() * position / duration));
            }
            playTime.setText(toTime(position));
        }
    };

    /** 在子线程中调用：准备好后开始播放 */
    public void playUrl(String url) {
        // One player is reused: reset returns it to idle so a new source can be set. Any error is
        // only logged, and no prepared callback follows.
        try {
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.getInstance().e("----playUrl " + e);
        }
    }

    public void pause() {
        paused = true;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        paused = false;
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // MediaPlayer.stop is called only after preparation, since not every earlier player
            // state allows it; release runs either way.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void cancelTimer() {
        mTimer.cancel();
        // Also removes an update that the last tick may already have queued.
        handler.removeCallbacks(mUpdateProgress);
    }

    /** 毫秒转为 mm:ss */
    public String toTime(int ms) {
        // Integer division drops the milliseconds: 125,500 ms becomes 125 s and "02:05". Minutes
        // are not capped, so 3,700,000 ms gives "61:40".
        int seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The labels are updated on the main thread. The identity check drops a preparation that
        // completes after stop has cleared the field.
        handler.post(() -> {
            if (mediaPlayer != mp) return;
            prepared = true;
            totalTime.setText(toTime(mp.getDuration()));
            if (!paused) {
                mp.start();
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs from 0 to 100, so with a max of 1000 a 45 percent buffer sets 450.
        skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completeCallback != null) {
            completeCallback.complete();
        }
    }
}
