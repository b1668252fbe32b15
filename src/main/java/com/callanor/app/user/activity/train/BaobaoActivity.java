/*
 * Runs a hold-to-play exercise: holding the button starts an animation and a chain of audio clips
 * from the external cache with matching guide text, and releasing it stops the sound.
 * initMediaPlayer takes a theme from the last segment of the step's resource URL, loads that
 * theme's guide texts and picks a random starting set. The handler runnable plays clips 1 to 3 of
 * the current set, each completion rescheduling it two seconds later; after a full set it moves to
 * the next set and progress image, and after ten sets it shows a closing message and calls
 * backToNotify.
 */
package com.callanor.app.user.activity.train;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.callanor.app.user.model.ResourceInfo;
import com.callanor.app.user.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaobaoActivity extends BaseActivity implements View.OnClickListener{

    //标题栏
    @BindView(R.id.titleBar_back)
    ImageButton back;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView next;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;

    //Texts
    @BindView(R.id.guide_text)
    TextView guideText;
    @BindView(R.id.progress)
    ImageView progress;
    //动物动画
    @BindView(R.id.animal)
    ImageView animal;
    /**
     * Replaced on each touch with the drawable of the newly set image, then started.
     */
    private AnimationDrawable animationDrawable;
    //播放声音

    private MediaPlayer mediaPlayer;
    /**
     * True while the button is held; once it is false a run already posted does nothing.
     */
    private boolean isStart = false;
    /**
     * Clip set number from 1 to 10; it picks the file name and the block of three guide texts.
     */
    private int currentId = 1;//语音帧id
    /**
     * Values 1 to 3 play that clip and 4 ends the set; reset to 1 on release, so a new press
     * restarts the current set.
     */
    private int index = 1;//语音id(1-3)
    /**
     * Holds three entries per set in set order, read at (currentId-1)*3 + clip-1.
     */
    private List<String> desTexts = new ArrayList<>();
    private int currentStep = 0;//当前步骤

    //放声按钮和界面
    @BindView(R.id.bao_btn)
    Button baobao;
    @BindView(R.id.ll_speak)
    LinearLayout mLlSpeak;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baobao);
        ButterKnife.bind(this);
        initView();
        initListener();
        initMediaPlayer();
    }

    private void initView() {
        mTitleBarTitle.setText(R.string.baobao_label);
        next.setVisibility(View.VISIBLE);
        guideText.setText("\u70b9\u51fb\u6309\u94ae\u6765\u4e00\u6b21\u5fc3\u7075\u65c5\u884c\u5427\uff01");

    }

    private void initListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        // Returning true consumes every touch event, so the Button's own click handling never
        // runs.
        baobao.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Each press sets a fresh image, so the cast requires animal_close and
                    // animal_open to be AnimationDrawable resources.
                    animal.setImageResource(R.drawable.animal_close);
                    animationDrawable = (AnimationDrawable) animal.getDrawable();
                    animationDrawable.start();
                    startPlaySound();
                    break;
                case MotionEvent.ACTION_UP:
                    animal.setImageResource(R.drawable.animal_open);
                    animationDrawable = (AnimationDrawable) animal.getDrawable();
                    animationDrawable.start();
                    stopPlaySound();
                    break;
                // On cancel only the background is reset and the sound stopped; no open animation
                // is shown.
                case MotionEvent.ACTION_CANCEL:
                    baobao.setBackgroundResource(R.drawable.btn_normal);
                    stopPlaySound();
                    break;
            }
            return true;
        });

    }

    /**
     * Last path segment of the resource URL, e.g. a URL ending in "/forest" gives "forest"; with
     * no slash, lastIndexOf gives -1 and the whole URL is kept.
     */
    private String themeUrl;

    private void initMediaPlayer() {
        currentStep = getCurrentStep();
        ResourceInfo resource = MyApplication.getInstance().getSchemes().get(currentStep);
        String url = resource.getResourceUrl();
        themeUrl = url.substring(url.lastIndexOf("/")+1);
        Log.d("BaobaoActivity","---initMediaPlayer url="+themeUrl);
        mediaPlayer = new MediaPlayer();
        desTexts = FileUtil.readDesText(this, themeUrl);
        // Math.random()*10 lies in [0, 10), so the cast plus one gives a starting set from 1 to
        // 10.
        currentId = (int)(Math.random()*10)+1;
    }

    /**
     * Finished sets; stopPlaySound does not reset it, so sets finished in earlier presses still
     * count toward the ten.
     */
    private int count = 0;
    private void startPlaySound() {
        isStart = true;
        // The first clip starts 100 ms after the press.
        handler.postDelayed(runnable,100);
    }

    private void stopPlaySound() {
        index = 1;
        isStart = false;
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        guideText.setText("\u70b9\u51fb\u6309\u94ae\u6765\u4e00\u6b21\u5fc3\u7075\u65c5\u884c\u5427\uff01");
        // Removing the pending runnable along with clearing isStart ends the chain whether a run
        // is queued or waits for a clip to complete.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the sound the same way a release does.
        stopPlaySound();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clears both the clip runnable and a pending mToNextStep, so backToNotify is not called
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBar_next:
                backToNotify();
                break;
            case R.id.titleBar_back:
                stopScheme();
                break;
        }
    }

    Handler handler = new Handler();
    /**
     * Posted on a main-thread handler, so it can update guideText and progress directly.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(isStart){
                // Below 4 a clip of the current set remains to be played.
                if(index<4){
                    try {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        mediaPlayer = new MediaPlayer();
                        // Theme "forest", clip 2, set 7 gives <cache>/audio/baobao/forest/2/7.mp3;
                        // index++ then leaves 3 for the next run.
                        String url = FileUtil.getExternalCacheFolder(BaobaoActivity.this)+"/audio/baobao/"+themeUrl
                                +"/"+index++ +"/"+currentId+".mp3";
                        LogUtils.getInstance().d("----url="+url);
                        // When create returns null, the empty player made above stays current and
                        // is not started, so no completion event comes to schedule the next clip.
                        MediaPlayer created = MediaPlayer.create(BaobaoActivity.this, Uri.parse(url));
                        if (created != null) {
                            mediaPlayer.release();
                            mediaPlayer = created;
                            mediaPlayer.start();
                        }
                        // index was already incremented, so index-2 is the played clip minus one:
                        // set 3, clip 1 reads entry (3-1)*3+0 = 6.
                        guideText.setText(desTexts.get((currentId-1)*3+index-2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // Set finished: restart at clip 1 of the next set.
                    index = 1;
                    currentId ++;
                    count ++;
                    // progress images have consecutive resource ids, one per finished round
                    progress.setImageResource(count+2131624074);
                    // Returning here skips the completion listener below, so no further clip runs;
                    // mToNextStep follows two seconds later.
                    if(count == 10){
                        isStart = false;
                        guideText.setText("\u606d\u559c\u60a8\uff0c\u60a8\u5df2\u5b8c\u6210\u672c\u6b21\u6d41\u7a0b\uff01");
                        handler.postDelayed(mToNextStep,2000);
                        return;
                    }else if(currentId>10){
                        // After set 10 the sets wrap back to 1.
                        currentId = 1;
                    }
                    // Plays clip 1 of the new set at once, with the same path and text rules as
                    // the branch above.
                    try {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        mediaPlayer = new MediaPlayer();
                        String url = FileUtil.getExternalCacheFolder(BaobaoActivity.this)+"/audio/baobao/"+themeUrl
                                +"/"+index++ +"/"+currentId+".mp3";
                        LogUtils.getInstance().d("----url="+url);
                        MediaPlayer created = MediaPlayer.create(BaobaoActivity.this, Uri.parse(url));
                        if (created != null) {
                            mediaPlayer.release();
                            mediaPlayer = created;
                            mediaPlayer.start();
                        }
                        guideText.setText(desTexts.get((currentId-1)*3+index-2));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // Set on whichever player is now current, so when its clip ends the runnable runs
                // again two seconds later.
                mediaPlayer.setOnCompletionListener(player -> handler.postDelayed(runnable,2000));
            }

        }

    };

    /**
     * Posted two seconds after the tenth set; onDestroy removes it if the screen is destroyed
     * first.
     */
    private Runnable mToNextStep = () -> backToNotify();

    @Override
    public void onBackPressed() {
        // Back is routed to stopScheme instead of the default finish, matching the title bar's
        // back button.
        stopScheme();
    }
}
