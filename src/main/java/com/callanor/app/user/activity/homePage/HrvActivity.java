/*
 * Measures heart rate variability from the heart-beat sensor. After the start button, and the
 * body-sensor permission where needed, startMeasure resets the counters and registers for beats.
 * onSensorChanged turns the timestamps of trusted beats into RR intervals stored in hrData and
 * updates the live rate and progress. At 128 intervals it unregisters and hands the buffer to
 * AsyncTaskRunner. The result returns through onTaskComplete, which passes the values through
 * HRVParameter and opens the result screen; leaving the screen mid-measure cancels the run.
 */
package com.callanor.app.user.activity.homePage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.hrv.HrvHistoryActivity;
import com.callanor.app.user.activity.hrv.HrvResultActivity;
import com.callanor.app.user.tools.HRVParameter;

/**
 * HRV检测界面：从心跳传感器采集每次心跳，得到 RR 间期，采够后在后台分析，再打开检测结果界面
 */
public class HrvActivity extends BaseActivity implements View.OnClickListener, SensorEventListener, AsyncTaskListener {

    /** 环形缓冲区大小 */
    static final int HR_SIZE = 256;
    /** 一次检测需要的 RR 间期个数 */
    static final int HR_COUNT = 128;
    private static final int REQUEST_BODY_SENSORS = 1;

    private TextView tv_heart_rate;
    private TextView tv_progress;
    private Button btn_start;

    private SensorManager sensorManager;
    private Sensor heartBeatSensor;
    /** 每行：RR 间期（毫秒），心跳时间（秒，自开始检测起） */
    private final float[][] hrData = new float[HR_SIZE][2];
    private int hrIndex = 0;
    private int count = 0;
    private long firstBeat = -1;
    private long lastBeat = -1;
    private boolean measuring = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrv);
        ((TextView) findViewById(R.id.titleBar_title)).setText(R.string.hrv_label);
        TextView next = findViewById(R.id.titleBar_next);
        next.setText(R.string.hrv_history);
        next.setOnClickListener(this);
        findViewById(R.id.titleBar_back).setOnClickListener(this);
        tv_heart_rate = findViewById(R.id.tv_heart_rate);
        tv_progress = findViewById(R.id.tv_progress);
        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        heartBeatSensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_BEAT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBar_back) {
            back();
        } else if (id == R.id.titleBar_next) {
            intentTo(new Intent(this, HrvHistoryActivity.class));
        } else if (id == R.id.btn_start) {
            if (heartBeatSensor == null) {
                showCusToast(getString(R.string.hrv_no_sensor));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.BODY_SENSORS}, REQUEST_BODY_SENSORS);
            } else {
                startMeasure();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BODY_SENSORS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startMeasure();
            } else {
                showCusToast(getString(R.string.hrv_no_permission));
            }
        }
    }

    private void startMeasure() {
        hrIndex = 0;
        count = 0;
        firstBeat = -1;
        lastBeat = -1;
        // registerListener returns false when the sensor cannot be used, so measuring stays false
        // and no beats are accepted.
        measuring = sensorManager.registerListener(this, heartBeatSensor, SensorManager.SENSOR_DELAY_FASTEST);
        if (!measuring) {
            showCusToast(getString(R.string.hrv_no_sensor));
            return;
        }
        btn_start.setEnabled(false);
        tv_heart_rate.setText("--");
        tv_progress.setText(getString(R.string.hrv_measuring, 0, HR_COUNT));
    }

    private void stopMeasure() {
        sensorManager.unregisterListener(this);
        measuring = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] 为本次心跳的可信度，0 表示不可信
        if (!measuring || event.values[0] <= 0) {
            return;
        }
        // The first trusted beat only sets the time origin and intervals start with the second, so
        // 129 beats give the 128 intervals needed.
        if (firstBeat < 0) {
            firstBeat = event.timestamp;
        } else {
            // Timestamps are in nanoseconds: a gap of 800,000,000 ns gives an RR of 800 ms, shown
            // as 60000 / 800 = 75 beats per minute. Column 1 holds the beat time in seconds since
            // the first beat.
            float rr = (event.timestamp - lastBeat) / 1000000f;
            hrData[hrIndex][0] = rr;
            hrData[hrIndex][1] = (event.timestamp - firstBeat) / 1000000000f;
            // The index wraps at 256, but a run stops at 128 entries after startMeasure resets it
            // to 0, so it never wraps within one run.
            hrIndex = (hrIndex + 1) % HR_SIZE;
            count++;
            tv_heart_rate.setText(String.valueOf(Math.round(60000 / rr)));
            tv_progress.setText(getString(R.string.hrv_measuring, count, HR_COUNT));
        }
        // lastBeat is updated for every accepted beat; a beat skipped for zero confidence leaves
        // it unchanged, so the next interval spans from the last accepted beat.
        lastBeat = event.timestamp;
        if (count == HR_COUNT) {
            stopMeasure();
            tv_progress.setText(R.string.hrv_analysing);
            // With hrIndex 128 and count 128 this gives (128 - 128 + 256) % 256 = 0, the slot of
            // the first interval.
            int startIndex = (hrIndex - count + HR_SIZE) % HR_SIZE;
            new AsyncTaskRunner(this, startIndex, hrIndex, hrData, HR_SIZE).execute();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onTaskComplete(int analysistime, int startindex, int endindex, float HRMax, float HRMean, float NNMax,
                               float NNMean, float SDNN, float RMSSD, float TP, float LF, float HF, float PNN50) {
        btn_start.setEnabled(true);
        tv_progress.setText(R.string.hrv_tip);
        // A result without a positive mean heart rate or a positive HF value is reported as
        // failed; this also keeps LF / HF below from dividing by zero.
        if (HRMean <= 0 || HF <= 0) {
            showCusToast(getString(R.string.hrv_failed));
            return;
        }
        float lfn = HRVParameter.getLfn(LF, HF);
        Intent intent = new Intent(this, HrvResultActivity.class);
        intent.putExtra("sdnn", SDNN);
        intent.putExtra("rmssd", RMSSD);
        intent.putExtra("pnn", PNN50);
        intent.putExtra("lfhf", LF / HF);
        intent.putExtra("lfn", lfn);
        // The two normalised bands sum to 100, so HF's share is the remainder after LF's.
        intent.putExtra("hfn", 100 - lfn);
        intent.putExtra("hr", Math.round(HRMean));
        intent.putExtra("resilience", HRVParameter.getResilience(SDNN));
        intent.putExtra("stress", HRVParameter.getStress(LF, HF));
        intent.putExtra("fatigue", HRVParameter.getFatigue(RMSSD));
        intentTo(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a run that is still collecting beats is stopped and the screen reset; once analysis
        // has started, measuring is already false.
        if (measuring) {
            stopMeasure();
            btn_start.setEnabled(true);
            tv_progress.setText(R.string.hrv_tip);
        }
    }
}
