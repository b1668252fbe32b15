/*
 * Turns a series of RR intervals and their beat times into heart-rate-variability figures and
 * simple scores. hrvpara writes time-domain values and fftpara writes frequency-band powers
 * straight into fields of the given AsyncTaskRunner. fftpara resamples the series with
 * splineSecondDerivatives and transforms it with fft. The static score methods map those values
 * onto bounded integer scales, and saveHRV appends one result line to a private file.
 */
package com.callanor.app.user.tools;

import com.callanor.app.user.activity.homePage.AsyncTaskRunner;
import com.callanor.app.user.application.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * HRV 参数计算
 * 输入 data[i][0] 为 RR 间期（毫秒），data[i][1] 为该次心跳距第一次心跳的时间（秒）
 */
public class HRVParameter {

    /** 重采样频率（Hz） */
    static final float FS = 4f;
    /** 设备上保存检测结果的文件 */
    public static final String HRV_FILE = "hrv_record.txt";

    /**
     * 时域参数：平均心率、最大心率、平均/最大 NN 间期、SDNN、RMSSD、pNN50（%）
     */
    public void hrvpara(float[][] data, int n, AsyncTaskRunner runner) {
        double sum = 0, max = 0, min = Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            sum += data[i][0];
            max = Math.max(max, data[i][0]);
            min = Math.min(min, data[i][0]);
        }
        double mean = sum / n;
        double sq = 0, diffSq = 0;
        int nn50 = 0;
        for (int i = 0; i < n; i++) {
            sq += (data[i][0] - mean) * (data[i][0] - mean);
            if (i > 0) {
                double diff = data[i][0] - data[i - 1][0];
                diffSq += diff * diff;
                // Successive differences above 50 ms count toward pNN50; n beats give n - 1
                // differences, which is the divisor below.
                if (Math.abs(diff) > 50) nn50++;
            }
        }
        runner.NNMean = (float) mean;
        runner.NNMax = (float) max;
        runner.HRMean = (float) (60000 / mean);
        runner.HRMax = (float) (60000 / min);
        // With n below 2 the divisions by n - 1 yield NaN.
        runner.SDNN = (float) Math.sqrt(sq / (n - 1));
        runner.RMSSD = (float) Math.sqrt(diffSq / (n - 1));
        runner.PNN50 = 100f * nn50 / (n - 1);
    }

    /**
     * 频域参数（ms²）：NN 序列按 4Hz 三次样条插值重采样，去均值、加汉宁窗后做 FFT，
     * TP 为 0~0.4Hz，LF 为 0.04~0.15Hz，HF 为 0.15~0.4Hz 的功率
     */
    public void fftpara(float[][] data, int n, AsyncTaskRunner runner) {
        int m = (int) (data[n - 1][1] * FS) + 1;
        // The smallest power of two at or above m, so fft can run. A last beat at 60.3 s gives m =
        // 241 + 1 = 242, highestOneBit(241) = 128, doubled to 256. Entries past m stay zero as
        // padding.
        double[] re = new double[Integer.highestOneBit(m - 1) << 1];
        double[] im = new double[re.length];
        double[] m2 = splineSecondDerivatives(data, n);
        double mean = 0;
        int j = 0;
        for (int k = 0; k < m; k++) {
            float t = k / FS;
            while (j < n - 2 && data[j + 1][1] < t) j++;
            double h = data[j + 1][1] - data[j][1];
            double a = (data[j + 1][1] - t) / h, b = 1 - a;
            // Cubic spline value at t: a and b weight the two neighbouring intervals linearly, and
            // the m2 terms bend the curve. When t equals the time of beat j+1, a is 0 and the
            // result is exactly that beat's interval.
            re[k] = a * data[j][0] + b * data[j + 1][0] + ((a * a * a - a) * m2[j] + (b * b * b - b) * m2[j + 1]) * h * h / 6;
            mean += re[k] / m;
        }
        double wsum = 0;
        for (int k = 0; k < m; k++) {
            // Hann weights cover only the m real samples, so the zero padding stays zero; wsum
            // collects the squared weights to normalise the power for the window.
            double w = 0.5 - 0.5 * Math.cos(2 * Math.PI * k / (m - 1));
            re[k] = (re[k] - mean) * w;
            wsum += w * w;
        }
        fft(re, im);
        // With 256 points the bin width is 4 / 256 = 0.015625 Hz, so LF covers bins 3 to 9 and HF
        // covers bins 10 to 25.
        double df = FS / re.length;
        double tp = 0, lf = 0, hf = 0;
        // Starting at bin 1 skips the zero-frequency bin, and stopping below N/2 leaves out the
        // Nyquist bin.
        for (int k = 1; k < re.length / 2; k++) {
            double f = k * df;
            // 单边功率谱密度乘以频率分辨率
            double p = 2 * (re[k] * re[k] + im[k] * im[k]) / (FS * wsum) * df;
            if (f <= 0.4) tp += p;
            if (f >= 0.04 && f < 0.15) lf += p;
            if (f >= 0.15 && f <= 0.4) hf += p;
        }
        runner.TP = (float) tp;
        runner.LF = (float) lf;
        runner.HF = (float) hf;
        runner.lfhf = hf > 0 ? (float) (lf / hf) : 0;
    }

    /** 自然三次样条在各心跳时刻的二阶导数（追赶法解三对角方程组） */
    static double[] splineSecondDerivatives(float[][] data, int n) {
        // c and d hold the forward-sweep coefficients. m2[0] and m2[n-1] are never written and
        // stay 0, which gives the natural-spline ends. Beat times must strictly increase, because
        // an h0 or h1 of zero divides by zero.
        double[] m2 = new double[n], c = new double[n], d = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double h0 = data[i][1] - data[i - 1][1], h1 = data[i + 1][1] - data[i][1];
            double rhs = 6 * ((data[i + 1][0] - data[i][0]) / h1 - (data[i][0] - data[i - 1][0]) / h0);
            double diag = 2 * (h0 + h1) - h0 * c[i - 1];
            c[i] = h1 / diag;
            d[i] = (rhs - h0 * d[i - 1]) / diag;
        }
        for (int i = n - 2; i > 0; i--) {
            m2[i] = d[i] - c[i] * m2[i + 1];
        }
        return m2;
    }

    /** 原位基 2 FFT，长度须为 2 的幂 */
    static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            // Builds j as the bit-reversed counterpart of i by a reversed increment: clear the
            // leading set bits from the top, then set the next bit. For n = 8, i = 1, 2, 3 give j
            // = 4, 2, 6.
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(ang * k), wi = Math.sin(ang * k);
                    int a = i + k, b = i + k + len / 2;
                    double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                }
            }
        }
    }

    /**
     * 把本次检测结果追加保存到设备上（应用私有目录）
     */
    public void saveHRV(float HRMean, float SDNN, float RMSSD, float LF, float HF, float PNN50) {
        File file = new File(MyApplication.getInstance().getFilesDir(), HRV_FILE);
        // Opens in append mode, so each call adds one line: epoch milliseconds followed by the six
        // values, comma separated. A write failure is only printed, and the caller is not told.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + "," + HRMean + "," + SDNN + "," + RMSSD + "," + LF + "," + HF + "," + PNN50 + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 归一化低频功率 LFn = LF / (LF + HF) × 100 */
    public static float getLfn(float LF, float HF) {
        return LF + HF > 0 ? 100f * LF / (LF + HF) : 0;
    }

    /**
     * 抗压能力（0~100）：由 SDNN 决定，每 1ms 计 1.25 分；SDNN 40ms 为 50 分（中），60ms 为 75 分（高），80ms 以上满分
     */
    public static int getResilience(float SDNN) {
        return limit(SDNN * 1.25f, 100);
    }

    /**
     * 压力（0~100）：交感神经所占比例 LFn；LF/HF 为 1 时 50 分（偏低），大于 3 时超过 75 分（高）
     */
    public static int getStress(float LF, float HF) {
        return limit(getLfn(LF, HF), 100);
    }

    /**
     * 疲劳度（0~150）：副交感神经活性（RMSSD）越低越疲劳，(60 - RMSSD) × 2.5；
     * RMSSD 40ms 为 50 分（轻度），20ms 为 100 分（重度），0 为 150 分
     */
    public static int getFatigue(float RMSSD) {
        // An RMSSD above 60 ms gives a negative raw value, which limit turns into 0; an RMSSD of
        // 30 ms gives 75.
        return limit((60 - RMSSD) * 2.5f, 150);
    }

    private static int limit(float value, int max) {
        return Math.max(0, Math.min(max, Math.round(value)));
    }
}
