/*
 * Wraps the platform SpeechRecognizer for Mandarin (zh-CN) dictation. createTool builds one
 * recognizer bound to a single listener. startASR stores the callback and starts listening,
 * stopASR ends listening, and destroyTool releases the recognizer. The listener forwards volume
 * and the final text to the latest callback.
 */
package com.callanor.app.user.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * 语音识别：使用系统 SpeechRecognizer，识别普通话，结果和音量通过 ResultsCallback 返回
 */
public class SpeechRecognizerUtil {

    public interface ResultsCallback {
        void onResults(String result);

        void onVolumeLevel(int level);
    }

    private final Context context;
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Kept after results or errors, so later volume events still reach it.
     */
    private ResultsCallback mCallback;

    /** 构造时页面可能还未创建，识别器在 createTool 中创建 */
    public SpeechRecognizerUtil(Context context) {
        this.context = context;
    }

    /**
     * Repeated calls keep the existing recognizer; after destroyTool a new one is created.
     */
    public void createTool() {
        if (mSpeechRecognizer != null) {
            return;
        }
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        mSpeechRecognizer.setRecognitionListener(listener);
    }

    public void destroyTool() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
    }

    /**
     * Each call replaces the callback, so events from an earlier session go to the new one; a
     * missing recognizer is created on demand.
     */
    public void startASR(ResultsCallback callback) {
        mCallback = callback;
        if (mSpeechRecognizer == null) {
            createTool();
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        mSpeechRecognizer.startListening(intent);
    }

    public void stopASR() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }

    private final RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // 系统给出的 rmsdB 约为 -2~10，换算为 0~100 的分贝刻度
            if (mCallback != null) {
                // A linear map: rmsdB 0 gives 40, 10 gives 90 and -2 gives 30; values below -8 or
                // above 12 are clamped to 0 or 100.
                mCallback.onVolumeLevel((int) Math.max(0, Math.min(100, 40 + rmsdB * 5)));
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            LogUtils.getInstance().e("----SpeechRecognizer error=" + error);
            if (mCallback != null) {
                // Errors reach the callback as an empty result, the same as a recognition with no
                // text, so callers cannot tell the two apart.
                mCallback.onResults("");
            }
        }

        @Override
        public void onResults(Bundle results) {
            // Only the first hypothesis is used; a null bundle or an empty list gives an empty
            // string.
            ArrayList<String> list = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (mCallback != null) {
                mCallback.onResults(list == null || list.isEmpty() ? "" : list.get(0));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };
}
