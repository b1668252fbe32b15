/*
 * Shows the welcome image for two seconds, then finishes after opening one screen. That screen is
 * LoginActivity when offline or not logged in, or MainActivity when AppSetting reports a login.
 * The isFirst extra from GuideActivity defaults to false and is passed on only to LoginActivity in
 * the logged-out case.
 */
package com.callanor.app.user.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.userInfo.LoginActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.util.NetWorkUtil;

public class WelcomeActivity extends BaseActivity {
    private ImageView welcome;
    private boolean mIsFirst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mIsFirst = getIntent().getBooleanExtra("isFirst", false);
        welcome = findViewById(R.id.wel_image);
        gotoMainActivity();
    }



    private void gotoMainActivity() {
        // The handler uses the main looper, so the network check, startActivity and finish all run
        // on the main thread after 2000 ms.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetWorkUtil.isNetworkConnected(WelcomeActivity.this)) {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                } else {
                    if (AppSetting.getInstance(WelcomeActivity.this).isLoginOn()) {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        intentTo(intent);
                    } else {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        intent.putExtra("isFirst", mIsFirst);
                        intentTo(intent);
                    }
                }
                // Finishing after the chosen start means back from the next screen does not return
                // to this one.
                finish();
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The image resources are released after the base class teardown has run.
        releaseImageViewResource(welcome);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            // Back finishes this screen and then ends the whole process from a new thread, while
            // the key event still goes on to the superclass.
            new Thread(() -> System.exit(0)).start();
        }
        return super.onKeyDown(keyCode, event);
    }

}
