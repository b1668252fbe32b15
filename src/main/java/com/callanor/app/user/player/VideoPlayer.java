/*
 * Declares CompleteCallback, a no-argument listener signalling that playback has finished.
 */
package com.callanor.app.user.player;

/**
 * 视频播放：播放完成回调
 */
public class VideoPlayer {

    public interface CompleteCallback {
        void complete();
    }
}
