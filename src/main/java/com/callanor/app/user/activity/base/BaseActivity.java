/*
 * Base for the app's screens: each instance adds itself to a static list when created and removes
 * itself when destroyed, so finishAll can close every open screen. It also wraps toasts,
 * navigation and small view utilities. Training-scheme step screens use it to read their step and
 * to return RESULT_OK to continue or RESULT_CANCELED to quit.
 */
package com.callanor.app.user.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.callanor.app.user.util.ToastUtil;
import com.quavazo.toolset.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：提示、跳转、返回、训练方案步骤控制
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Holds every live subclass instance in creation order; being static, it is shared by all
     * screens for the life of the process.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    public void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    public void showCusToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void intentTo(Intent intent) {
        startActivity(intent);
    }

    public void intentTo(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A context that is not an Activity has no current task to join, so FLAG_ACTIVITY_NEW_TASK
        // is needed to start the screen from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void intentToForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void back() {
        finish();
    }

    /**
     * 退出应用：关闭所有页面
     */
    public void finishAll() {
        // Loops over a copy because finish leads to onDestroy, which removes entries from the
        // shared list; screens already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 是否允许安装应用更新包；不允许时转到系统的授权页面
     */
    public boolean checkInstall() {
        // Before Android 8.0 there is no per-app install permission, so the check passes; on later
        // versions it passes only if the user has allowed this app to install packages.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls()) {
            return true;
        }
        // Opens the system page for this package's install permission and returns false, so the
        // caller has to check again when the user comes back.
        startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())));
        return false;
    }

    public void releaseImageViewResource(ImageView imageView) {
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        // The view drops the drawable before its bitmap is recycled, so it will not try to draw a
        // recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 当前训练方案的步骤（NotifyActivity 以 "step" 传入）
     */
    public int getCurrentStep() {
        return getIntent().getIntExtra("step", 0);
    }

    /**
     * 询问后结束本次训练方案
     */
    public void stopScheme() {
        new CustomDialog.Builder(this)
                .setTitle("退出")
                .setMessage("确认退出本次训练方案？")
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * 本步骤完成，回到方案页继续下一步
     */
    public void backToNotify() {
        // Once the screen is already finishing, a second call is ignored and the result is not set
        // again.
        if (isFinishing()) return;
        setResult(RESULT_OK);
        finish();
    }
}
