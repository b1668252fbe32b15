/*
 * Drives HrvActivity with a fake heart-beat sensor. After start is pressed, it feeds timed beat
 * events built from the same sine series as HRVParameterTest. It then checks that the activity
 * stops listening, starts HrvResultActivity with the computed values as extras, and writes one
 * line to the HRV file. The expected extras follow from the series: a mean RR of 800 ms gives 75
 * bpm, and LF:HF power of 800:200 gives ratio 4 and normalised values 80 and 20.
 */
package com.callanor.app.user.activity.homePage;

import static com.callanor.app.user.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.hrv.HrvResultActivity;
import com.callanor.app.user.tools.HRVParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class HrvActivityTest {

    @Test
    public void beatsBecomeTheResultScreensExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission and adding a heart-beat sensor let the activity register a
        // listener once start is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor heartBeat = ShadowSensor.newInstance(Sensor.TYPE_HEART_BEAT);
        sensors.addSensor(heartBeat);

        HrvActivity activity = Robolectric.buildActivity(HrvActivity.class, new Intent(app, HrvActivity.class)).setup().get();
        activity.findViewById(R.id.btn_start).performClick();
        float[][] rr = HRVParameterTest.sineSeries(HrvActivity.HR_COUNT, 40, 20);
        // Sensor timestamps are in nanoseconds; this starts at 5 s.
        long t = 5_000_000_000L;
        sensors.sendSensorEventToListeners(beat(heartBeat, t, 1f));
        // The next beat is timed from the first beat. So counting this one would add intervals of
        // 300 ms and rr[0] − 300 ms.
        sensors.sendSensorEventToListeners(beat(heartBeat, t + 300_000_000L, 0f)); // 不可信的心跳不计入
        for (float[] beat : rr) {
            // Converts each RR interval from ms to ns, so the gaps between events reproduce the
            // series.
            t += (long) (beat[0] * 1_000_000L);
            sensors.sendSensorEventToListeners(beat(heartBeat, t, 1f));
        }
        // After the last beat the listener is gone, which shows the measurement ends once enough
        // beats have arrived.
        assertFalse(sensors.hasListener(activity));

        // Runs the main looper until a start is queued, then reads the result screen's intent.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(HrvResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(75, result.getIntExtra("hr", -1));
        float sdnn = result.getFloatExtra("sdnn", -1), rmssd = result.getFloatExtra("rmssd", -1);
        assertEquals(31.6, sdnn, 3);      // sqrt(40²/2 + 20²/2)
        assertTrue(rmssd > 10 && rmssd < 30);
        assertTrue(result.getFloatExtra("pnn", -1) >= 0);
        assertEquals(4, result.getFloatExtra("lfhf", -1), 0.6);
        assertEquals(80, result.getFloatExtra("lfn", -1), 3);
        assertEquals(20, result.getFloatExtra("hfn", -1), 3);
        // Each rating extra must equal the rating function applied to the values in the same
        // intent; stress is the rounded lfn.
        assertEquals(HRVParameter.getResilience(sdnn), result.getIntExtra("resilience", -1));
        assertEquals(Math.round(result.getFloatExtra("lfn", -1)), result.getIntExtra("stress", -1));
        assertEquals(HRVParameter.getFatigue(rmssd), result.getIntExtra("fatigue", -1));
        // With no fromHistory extra, the result screen treats the values as a new measurement.
        assertNull(result.getExtras().get("fromHistory"));
        // Exactly one line in the HRV file after one measurement.
        assertEquals(1, Files.readAllLines(new File(app.getFilesDir(), HRVParameter.HRV_FILE).toPath()).size());
    }

    private static android.hardware.SensorEvent beat(Sensor sensor, long timestamp, float confidence) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{confidence}).setTimestamp(timestamp).build();
    }
}
