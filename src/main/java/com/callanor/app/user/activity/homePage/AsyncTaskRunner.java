/*
 * Computes heart-rate-variability values off the main thread for one window of a circular buffer,
 * then reports them to the activity that launched it. The constructor stores the buffer, the start
 * and end indices and the buffer size. It casts the activity to AsyncTaskListener, so the activity
 * must implement that interface. doInBackground copies the window and passes this task to
 * HRVParameter's hrvpara and fftpara, and onPostExecute hands the public result fields to
 * onTaskComplete on the UI thread.
 */
package com.callanor.app.user.activity.homePage;

import android.app.Activity;
import android.os.AsyncTask;

import com.callanor.app.user.tools.HRVParameter;

public class AsyncTaskRunner extends AsyncTask<float[][],String, String>  {

    private AsyncTaskListener callback;
    public int analysistime = 0;
    private float[][]  indata =  null;
    public float HRMax = 0;
    public float HRMean = 0;
    public float NNMax = 0;
    public float NNMean = 0;
    public float SDNN = 0;
    public float RMSSD = 0;
    public float PNN50 = 0;
    public float TP = 0;
    public float LF = 0;
    public float HF = 0;
    public float lfhf = 0;
    private int startindex;
    private int endindex;
    private int hrsize;



    AsyncTaskRunner(Activity activity, int startIndex, int endIndex, float[][] hrData, int hrSize) {
        super();
        // Throws ClassCastException when the activity does not implement AsyncTaskListener.
        callback = (AsyncTaskListener) activity;
        startindex = startIndex;
        endindex = endIndex;
        indata = hrData;
        hrsize = hrSize;

    }


    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(String result) {

        callback.onTaskComplete(analysistime, startindex, endindex, HRMax, HRMean, NNMax, NNMean, SDNN, RMSSD,TP, LF, HF, PNN50);

    }


    @Override
    protected String doInBackground(float[][] ... params) {

try {
        int i;

        // Results are zeroed at the start of each run, so a run that throws before any computation
        // reports zeros.
        HRMax = 0;
        HRMean = 0;
        NNMax = 0;
        NNMean = 0;

        SDNN = 0;
        RMSSD = 0;
        PNN50 = 0;

        TP = 0;
        LF = 0;
        HF = 0;
        lfhf = 0;

        // the buffer is circular, so the end index may have wrapped around
        int arraysize = ((endindex<startindex)?(endindex+hrsize-startindex):(endindex - startindex));
        // With hrsize 100, start 90 and end 10 the window is 10+100-90 = 20 rows, while equal
        // indices give an empty window.
        float data[][] = new float[arraysize][2];

        for (i = 0; i< arraysize; i++)
        {
            data[i][0] = indata[(startindex+i)%hrsize][0];
            // Column 1 is rebased on the window's first row, so the values 5.0 and 5.8 become 0
            // and 0.8. Column 0 is copied unchanged.
            data[i][1] = indata[(startindex+i)%hrsize][1] - indata[startindex][1];
        }
        HRVParameter hrvp = new HRVParameter();

        hrvp.hrvpara(data, arraysize, AsyncTaskRunner.this);

        hrvp.fftpara(data, arraysize, AsyncTaskRunner.this);

        hrvp.saveHRV(HRMean, SDNN, RMSSD, LF, HF, PNN50);

    } catch (Exception e){
        // The exception is only printed, and onPostExecute still runs with whatever values the
        // fields hold.
        e.printStackTrace();
    }
    return null;
}

    @Override
    protected void onProgressUpdate(String... text) {


    }


    /**
     * Returns floor(log2 x) by narrowing in halving steps. For 1000: shifting by 8 gives x=3 and
     * r=8, and the last test adds 1, giving 9. Any x of 1 or less returns 0.
     */
    static int log2(int x) {
        int r = 0;
        if (x >= 65536) { x >>= 16; r = 16; }
        if (x >= 256) { x >>= 8; r += 8; }
        if (x >= 16) { x >>= 4; r += 4; }
        if (x >= 4) { x >>= 2; r += 2; }
        return (x >= 2) ? r + 1 : r;
    }

}
