/*
 * Measures microphone loudness. getVolumeLevel opens an AudioRecord and starts a worker thread
 * that reads samples, converts each read with getDecibel and sends the value to the handler,
 * pausing about 100 ms between reads. setStop clears the running flag, wakes the thread and drops
 * the recorder field. The thread then ends and releases its own recorder.
 */
package com.callanor.app.user.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

/**
 * 麦克风音量（分贝）检测：录音时每隔 100ms 计算一次音量，以 Message(what, Double) 发给 handler
 */
public class VolumeLevelUtil {

    private static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * The minimum buffer size for 8 kHz mono 16-bit input, used for both the recorder and the read
     * array.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

    private final Handler handler;
    private final int what;
    private final Object mLock = new Object();
    private AudioRecord mAudioRecord;
    private volatile boolean isGetVoiceRun = false;

    public VolumeLevelUtil(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    /**
     * 开始检测音量
     */
    public boolean getVolumeLevel() {
        // A second start while running is refused with false.
        if (isGetVoiceRun) {
            return false;
        }
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
            mAudioRecord.startRecording();
        } catch (Exception e) {
            LogUtils.getInstance().e("----AudioRecord " + e);
            if (mAudioRecord != null) mAudioRecord.release();
            mAudioRecord = null;
            return false;
        }
        isGetVoiceRun = true;
        // The thread keeps its own reference and exits once the field stops pointing to it, so a
        // stop followed by a quick new start does not leave the old loop running.
        final AudioRecord record = mAudioRecord;
        new Thread(() -> {
            short[] buffer = new short[BUFFER_SIZE];
            while (isGetVoiceRun && mAudioRecord == record) {
                int r = record.read(buffer, 0, BUFFER_SIZE);
                if (r > 0) {
                    handler.sendMessage(handler.obtainMessage(what, getDecibel(buffer, r)));
                }
                synchronized (mLock) {
                    try {
                        // This wait sets the pacing; setStop's notifyAll ends it early.
                        mLock.wait(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            record.stop();
            record.release();
        }).start();
        return true;
    }

    /**
     * 音量：10*lg(样本平方的平均值)，满幅约 90dB，静音为 0
     */
    public static double getDecibel(short[] buffer, int length) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            // A full-scale sample of 32767 squares to about 1.07e9, which gives roughly 90.3 dB.
            // Means below 1 return 0, which also avoids log10 of zero.
            sum += buffer[i] * buffer[i];
        }
        double mean = sum / length;
        return mean < 1 ? 0 : 10 * Math.log10(mean);
    }

    /**
     * 停止检测（未开始时也可调用）
     */
    public void setStop() {
        isGetVoiceRun = false;
        synchronized (mLock) {
            mLock.notifyAll();
        }
        mAudioRecord = null;
    }
}
