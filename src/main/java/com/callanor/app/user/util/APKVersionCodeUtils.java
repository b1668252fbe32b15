/*
 * Reads the installed package's version code and name, returning 0 or an empty string when the
 * package lookup fails.
 */
package com.callanor.app.user.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前安装包的版本号和版本名
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context mContext) {
        PackageInfo info = getPackageInfo(mContext);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package with no flags; NameNotFoundException is printed and turned
     * into null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
