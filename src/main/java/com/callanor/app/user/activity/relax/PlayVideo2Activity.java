/*
 * Plays the video from the "url" extra with the "name" title and a poster loaded from "imageUrl",
 * starting playback as soon as the screen opens.
 */
package com.callanor.app.user.activity.relax;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;

/**
 * 视频播放：播放 url，标题 name，封面 imageUrl
 */
public class PlayVideo2Activity extends BaseActivity {
    @BindView(R.id.videoplayer)
    JzvdStd videoplayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video2);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");
        String imageUrl = intent.getStringExtra("imageUrl");

        videoplayer.setUp(url, name);
        // The default icon shows while the poster loads, when loading fails, and when imageUrl is
        // null.
        Glide.with(this).load(imageUrl)
                .error(R.mipmap.icon_default)
                .placeholder(R.mipmap.icon_default)
                .fallback(R.mipmap.icon_default)
                .into(videoplayer.posterImageView);
        videoplayer.startVideo();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback once the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
