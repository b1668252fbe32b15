/*
 * Shows a short toast, using the application context when the given context is null, so callers
 * may pass null.
 */
package com.callanor.app.user.util;

import android.content.Context;
import android.widget.Toast;

import com.callanor.app.user.application.MyApplication;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Context ctx = context != null ? context : MyApplication.getInstance().getApplicationContext();
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
