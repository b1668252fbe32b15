/*
 * Routes app start-up: it reads the query of any VIEW intent's URI, then opens the guide pages
 * when the stored setting asks for them, or else the welcome screen. It finishes itself either
 * way, so pressing back never returns here.
 */
package com.callanor.app.user.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;

public class FirstActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataFromWeb();
        // The flag is read after the link parameters are handled, and GuideActivity clears it when
        // its start button is tapped, so the guide keeps appearing on each launch until then.
        boolean isNeedGuide = AppSetting.getInstance(this).isNeedGuide();
        if (isNeedGuide) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            startActivity(new Intent(MyApplication.getInstance().getApplicationContext(), WelcomeActivity.class));
            finish();
        }
    }


    //处理外链接传递过来的参数（网页打开APP）
    private void initDataFromWeb() {
        //1、获取Intent对象
        Intent intent = getIntent();
        //2、获取Intent的Action
        String action = intent.getAction();
        //3、判断Action是否为VIEW
        if (Intent.ACTION_VIEW.equals(action)) {
            //4、获取Uri对象
            Uri uri = intent.getData();
            //5、从URI中读取参数
            if (uri != null) {
                String name = uri.getQueryParameter("name");
                String age = uri.getQueryParameter("age");
            }
        }
    }
}
