/*
 * Writes debug and error messages under one fixed tag through an eagerly created shared instance;
 * String.valueOf turns a null message into "null".
 */
package com.callanor.app.user.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "callanor";
    private static final LogUtils instance = new LogUtils();

    public static LogUtils getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
