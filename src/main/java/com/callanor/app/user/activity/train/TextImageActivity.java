/*
 * Shows one step of a scheme using the resource at the current step of the application's scheme
 * list. It displays the resource's name and image, plus a text body that a worker thread reads and
 * hands to the Handler, which sets it on the UI thread. A randomly chosen background track loops
 * while the screen is shown. The track is paused in onPause, restarted in onResume, and released
 * in onDestroy, which also clears pending handler messages.
 */
package com.callanor.app.user.activity.train;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavazo.toolset.util.FileUtil;
import com.quavazo.toolset.util.ValidUtil;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.ResourceInfo;
import com.callanor.app.user.util.LogUtils;

import java.util.List;
import java.util.Random;

/**
 * 图文推送
 */
public class TextImageActivity extends BaseActivity {
    private ImageButton back;
    private TextView barTitle, title, next,content;
    private ImageView image;
    private int currentStep = 0;
    private String url, contentText,text;
    private int cate;
    private ResourceInfo info;
    private MediaPlayer mediaPlayer;
    /**
     * Saved in onPause and sought back to in onResume.
     */
    private int playPosition;
    // 是否已在 onPause 中暂停
    private boolean paused = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textimage);
        currentStep = getCurrentStep();
        List<ResourceInfo> list = MyApplication.getInstance().getSchemes();
        // The step must be a valid index into the scheme list, since list.get throws otherwise.
        info = list.get(currentStep);
        url = info.getResourceUrl();
        text = info.getResourceName();
        cate = info.getCategoryId();

        setupViews();
        initListener();
        // nextInt(5) yields 0 to 4, and each value picks track media(index + 1); for example, 2
        // plays media3.
        int index = new Random().nextInt(5);
        if (index == 4) {
            mediaPlayer = MediaPlayer.create(MyApplication.getInstance().getApplicationContext(), R.raw.media5);
        } else if (index == 3) {
            mediaPlayer = MediaPlayer.create(MyApplication.getInstance().getApplicationContext(), R.raw.media4);
        } else if (index == 2) {
            mediaPlayer = MediaPlayer.create(MyApplication.getInstance().getApplicationContext(), R.raw.media3);
        } else if (index == 1) {
            mediaPlayer = MediaPlayer.create(MyApplication.getInstance().getApplicationContext(), R.raw.media2);
        } else {
            mediaPlayer = MediaPlayer.create(MyApplication.getInstance().getApplicationContext(), R.raw.media1);
        }
        // Looping keeps the track playing until onPause or onDestroy stops it.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    @Override
    public void onPause() {
        // The flag is set only when playback was actually running, so onResume restarts only what
        // was stopped here.
        if (mediaPlayer.isPlaying()) {
            playPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            paused = true;
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        if (paused) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                // A saved position of 0 means playback is already at the start, so no seek is
                // needed.
                if (playPosition != 0) {
                    mediaPlayer.seekTo(playPosition);
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Drops a pending message 0 so the Handler never writes to the content view after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setupViews() {
        back = (ImageButton) findViewById(R.id.titleBar_back);
        barTitle = (TextView) findViewById(R.id.titleBar_title);
        title = (TextView) findViewById(R.id.title);
        next = (TextView) findViewById(R.id.titleBar_next);
        content= (TextView) findViewById(R.id.content);
        image = (ImageView) findViewById(R.id.image);

        // 标题字符串资源按分类 id 顺序排列
        barTitle.setText(cate + R.string.textimage_title_1 - 1);
        title.setText(text);
        LogUtils.getInstance().d("----url="+url);
        // Glide is skipped for an empty URL; the default icon serves as placeholder, error and
        // fallback image.
        if (!ValidUtil.checkStringNull(url)) {
            Glide.with(this).load(url).error(R.mipmap.icon_default).placeholder(R.mipmap.icon_default).fallback(R.mipmap.icon_default).fitCenter().into(image);
        }

        new Thread() {
            @Override
            public void run() {
                // The text path comes from the image URL. For example, ".../image/a.jpg" becomes
                // ".../text/a.txt", and every "image" in the path is replaced. With no dot,
                // nothing is read and content keeps its layout text.
                int index = url == null ? -1 : url.lastIndexOf(".");
                if (index != -1) {
                    String uri = (url.substring(0, index) + ".txt").replace("image", "text");
                    contentText = FileUtil.ReadFileData(MyApplication.getInstance().getApplicationContext(), uri);
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScheme();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToNotify();
            }
        });
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                content.setText(contentText);
            }
            return false;
        }
    });

    @Override
    public void onBackPressed() {
        // The back key goes through the same stopScheme path as the title bar's back button
        // instead of the default finish.
        stopScheme();
    }
}
