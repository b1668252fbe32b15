/*
 * Checks the HRV calculations against inputs whose answers can be worked out by hand. Four RR
 * intervals test the time-domain values, sine-shaped series test LF and HF power, and fixed inputs
 * test the three rating functions. The calculations write their results into fields of the
 * AsyncTaskRunner passed to them, which the assertions read.
 */
package com.callanor.app.user.activity.homePage;

import static org.junit.Assert.assertEquals;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.tools.HRVParameter;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class HRVParameterTest {

    /** RR 间期（毫秒）在 0.1Hz（LF）和 0.25Hz（HF）上正弦变化，振幅 lf、hf：LF 功率 lf²/2，HF 功率 hf²/2 */
    static float[][] sineSeries(int n, float lf, float hf) {
        // Each row holds an RR interval in ms and the running time in seconds at the end of that
        // beat. The sines are taken at those beat times, as with real beats, and a mean of 800 ms
        // is 75 beats per minute.
        float[][] data = new float[n][2];
        double t = 0;
        for (int i = 0; i < n; i++) {
            double rr = 800 + lf * Math.sin(2 * Math.PI * 0.1 * t) + hf * Math.sin(2 * Math.PI * 0.25 * t);
            t += rr / 1000;
            data[i][0] = (float) rr;
            data[i][1] = (float) t;
        }
        return data;
    }

    @Test
    public void timeDomainOfAKnownSeries() {
        float[][] data = {{1000, 0}, {1020, 1.02f}, {1080, 2.1f}, {1000, 3.1f}};
        AsyncTaskRunner runner = new AsyncTaskRunner(null, 0, 4, data, 4);
        new HRVParameter().hrvpara(data, 4, runner);
        // The mean is 1025 and the deviations are −25, −5, 55 and −25. Their squares sum to 625 +
        // 25 + 3025 + 625 = 4300, divided by n − 1 = 3.
        assertEquals(37.859, runner.SDNN, 0.01);   // sqrt(4300 / 3)
        assertEquals(58.878, runner.RMSSD, 0.01);  // sqrt((20² + 60² + 80²) / 3)
        assertEquals(66.667, runner.PNN50, 0.01);  // 60 与 80 超过 50ms
        assertEquals(1025, runner.NNMean, 0.01);
        assertEquals(1080, runner.NNMax, 0.01);
        // 60000 / 1025 = 58.537 bpm. HRMax comes from the shortest interval: 60000 / 1000 = 60.
        assertEquals(58.537, runner.HRMean, 0.01);
        assertEquals(60, runner.HRMax, 0.01);
    }

    @Test
    public void frequencyDomainOfKnownRhythms() {
        float[][] data = sineSeries(200, 40, 20);
        AsyncTaskRunner runner = new AsyncTaskRunner(null, 0, 200, data, 200);
        new HRVParameter().fftpara(data, 200, runner);
        // Power is amplitude²/2: 40²/2 = 800 for LF and 20²/2 = 200 for HF, with a 10% tolerance
        // for spectral leakage.
        assertEquals(800, runner.LF, 80);
        assertEquals(200, runner.HF, 20);
        assertEquals(4, runner.LF / runner.HF, 0.4);
        assertEquals(1000, runner.TP, 100);

        // The same runner is reused. Its fields are overwritten, and (10²/2)/(30²/2) = 1/9.
        data = sineSeries(200, 10, 30);
        new HRVParameter().fftpara(data, 200, runner);
        assertEquals(1 / 9f, runner.LF / runner.HF, 0.02);
    }

    @Test
    public void ratingRulesOnTheirRanges() {
        assertEquals(50, HRVParameter.getResilience(40));
        assertEquals(75, HRVParameter.getResilience(60));
        assertEquals(100, HRVParameter.getResilience(120));
        // The expected stress values match LF's share of LF + HF: 500/1000 = 50, 900/1200 = 75,
        // 100/500 = 20.
        assertEquals(50, HRVParameter.getStress(500, 500));
        assertEquals(75, HRVParameter.getStress(900, 300));
        assertEquals(20, HRVParameter.getStress(100, 400));
        // The expected fatigue values fit 150 − 2.5 × RMSSD with a floor of 0: 40 gives 50, 0
        // gives 150, and 90 gives 0.
        assertEquals(50, HRVParameter.getFatigue(40));
        assertEquals(100, HRVParameter.getFatigue(20));
        assertEquals(150, HRVParameter.getFatigue(0));
        assertEquals(0, HRVParameter.getFatigue(90));
    }
}
