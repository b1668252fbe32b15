/*
 * Opens a URL, first restricted to the Tmall package and then, if that fails, with any app.
 * Returns whether an activity was started, and shows a toast when none was.
 */
package com.callanor.app.user.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 打开其他应用：商品链接优先用天猫客户端打开，没有安装时交给浏览器
 */
public class OpenOtherAppUtils {

    public static final String TMALL_PACKAGE = "com.tmall.wireless";

    private Context context;

    public OpenOtherAppUtils(Context context) {
        this.context = context;
    }

    public boolean Open(String url) {
        // A null or empty URL stops here with a toast.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(context, "暂无购买链接");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(TMALL_PACKAGE);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            //未安装天猫，用浏览器打开
            intent.setPackage(null);
        }
        // The package restriction has been cleared, so the system may pick any app that handles
        // the URI, such as a browser.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "没有可以打开该链接的应用");
            return false;
        }
    }
}
