/*
 * Plays the audio resource of the current scheme step, showing its name split into title and
 * artist, a playback progress bar and a volume bar tied to the system music stream. onCreate reads
 * the step's ResourceInfo from the application's scheme list, builds the AudioPlayer around the
 * progress bar and time labels, then starts playing the URL on a separate thread, so the player
 * has to exist before that thread starts. Lifecycle pause and resume go to the player, and
 * onDestroy stops it. Playback completion and the title bar's next button call backToNotify, while
 * both back paths call stopScheme.
 */
package com.callanor.app.user.activity.train;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.ResourceInfo;
import com.callanor.app.user.player.AudioPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class AudioPlayerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Index of the scheme step, read once in onCreate and used to pick the ResourceInfo from
     * MyApplication's scheme list.
     */
    private int currentStep = 0;

    //标题栏
    @BindView(R.id.titleBar_back)
    ImageButton back;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView next;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;

    //音乐相关图片
    @BindView(R.id.audio_image)
    ImageView audioImage;
    @BindView(R.id.image_like)
    ImageView mImageLike;
    @BindView(R.id.image_loop)
    ImageView mImageLoop;
    @BindView(R.id.image_sound)
    ImageView mImageSound;
    @BindView(R.id.image_download)
    ImageView mImageDownload;

    //音量控制
    @BindView(R.id.audio_seekbar)
    SeekBar volumeSeekbar;
    /**
     * Set in setViewsData and shared by SeekBarListener and onKeyDown to read and write the
     * STREAM_MUSIC volume.
     */
    private AudioManager audioManager;

    //进度条
    @BindView(R.id.progresss_seekbar)
    SeekBar musicProgress;

    //音频控制
    @BindView(R.id.play_time)
    TextView playtime;
    @BindView(R.id.audio_time)
    TextView audiotime;
    @BindView(R.id.pause_image)
    ImageView pauseImage;


    //音乐名称
    @BindView(R.id.audio_title)
    TextView title;
    //歌手名字
    @BindView(R.id.audio_artist)
    TextView artist;

    /**
     * Created in initViews and set to null in onDestroy; onClick, the seek listener and the
     * pause/resume overrides use it without a check, so they rely on it existing from onCreate
     * until onDestroy.
     */
    private AudioPlayer player;

    /**
     * Resource URL handed to the player on the thread started in onCreate.
     */
    private String url;
    /**
     * Resource name that setViewsData splits at its first hyphen into title and artist.
     */
    private String text;
    private Bitmap  bitmap;

    @BindView(R.id.ll_audioplayer)
    LinearLayout ll_audioplayer;



    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
              return false;
        }
    });



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        ButterKnife.bind(this);
        // getCurrentStep must give an index inside getSchemes(), since the resource is read from
        // that list directly.
        currentStep = getCurrentStep();
        ResourceInfo resource = MyApplication.getInstance().getSchemes().get(currentStep);
        url = resource.getResourceUrl();
        text = resource.getResourceName();
        // initViews creates the player, so it has to run before initListener and the playback
        // thread, which both use it.
        initViews();
        setViewsData();
        initListener();
        // playUrl runs on its own thread, so onCreate returns without waiting for it.
        new Thread(()->player.playUrl(url)).start();
    }



    @Override
    public void onPause() {
        // onResume also runs right after onCreate, so player.resume is called once at start as
        // well.
        player.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        player.resume();
        super.onResume();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            URL netPic = null;
            try {
                netPic = new URL(url);
                URLConnection conn = netPic.openConnection();
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                Message msg = new Message();
                handler.sendMessage(msg);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    private void initViews(){
        mTitleBarTitle.setText(R.string.music_label);
        next.setVisibility(View.VISIBLE);
        player = new AudioPlayer(musicProgress, playtime, audiotime);
        player.setCompleteCallback(callback);
     }

    /*
     * 设置视图数据
     * */
    private void setViewsData() {
        pauseImage.setImageResource(R.mipmap.audio_pause);
        // "Artist-Song" gives title "Song" and artist "Artist"; only the first hyphen splits, so
        // "A-B-C" gives title "B-C" and artist "A". Without a hyphen both views show the whole
        // name.
        int index = text.indexOf("-");
        if(index != -1){
            title.setText(text.subSequence(index+1,text.length()));
            artist.setText(text.substring(0,index));
        }else{
            title.setText(text);
            artist.setText(text);
        }
        //系统音量控制
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar's range is the stream's number of volume steps, so one bar step equals one
        // volume step; it starts at the current volume.
        volumeSeekbar.setMax(maxVolume);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setProgress(currentVolume);
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBarListener());

    }

    /*
     * 给控件设置监听
     * */
    private void initListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        pauseImage.setOnClickListener(this);
        musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
    }
    /*
     * 监听事件的添加给控件
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause_image:
                // The icon shows what the next tap will do: the play icon once paused, the pause
                // icon once resumed.
                if(player.mediaPlayer.isPlaying()){
                    pauseImage.setImageResource(R.mipmap.audio_play);
                    player.pause();
                }else{
                    pauseImage.setImageResource(R.mipmap.audio_pause);
                    player.resume();
                }
                break;
            case R.id.titleBar_next:
                backToNotify();
                break;
            case R.id.titleBar_back:
                stopScheme();
                break;

            default:
                break;
        }
    }

    /*播放完成回调*/
    AudioPlayer.CompleteCallback callback = () -> backToNotify();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(player != null){
            player.cancelTimer();
            player.stop();
            player = null;
        }
        handler.removeCallbacksAndMessages(null);
    }


    /*
     * 对进度条拖动进行监听
     * */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Target position in milliseconds, recomputed on every change but applied only when the
         * drag ends.
         */
        int progress;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Scales the bar position to the track: with max 100, position 25 and a 200000 ms
            // duration, 25 * 200000 / 100 = 50000 ms. Multiplying before dividing keeps the
            // integer result from rounding to zero.
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // seekBar开始滑动
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 滑动停止
            playtime.setText(player.toTime(progress));
            // Seeking only on release keeps a drag from seeking at every step.
            player.mediaPlayer.seekTo(progress);
        }
    }

    /**
     * Maps the volume bar straight onto STREAM_MUSIC volume.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 得到当前进度
            if (fromUser) {
                // Only user drags write the volume; setProgress calls from onKeyDown arrive with
                // fromUser false, so the volume is not written a second time.
                int currentVolume = seekBar.getProgress();
                // Flags 0 sets the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //获取当前音量
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume keys are always consumed, even at the lowest or highest volume, so the system
        // never applies its own change; every other key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (currentVolume > 0) {
                    // Pre-decrement moves bar and stream together: volume 5 becomes 4 on both.
                    volumeSeekbar.setProgress(--currentVolume);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentVolume, 0);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (currentVolume < audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    volumeSeekbar.setProgress(++currentVolume);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentVolume, 0);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to stopScheme instead of the default finish, the same as the title bar's
        // back button.
        stopScheme();
    }
}
