/*
 * Callback that receives one finished HRV analysis: the analysed index range, the heart-rate and
 * NN-interval values, and the frequency-band values.
 */
package com.callanor.app.user.activity.homePage;

/**
 * HRV 分析完成后的回调（AsyncTaskRunner 在主线程调用）
 */
public interface AsyncTaskListener {

    void onTaskComplete(int analysistime, int startindex, int endindex, float HRMax, float HRMean, float NNMax,
                        float NNMean, float SDNN, float RMSSD, float TP, float LF, float HF, float PNN50);
}
