package com.callanor.app.user.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.callanor.app.user.application.MyApplication;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 检查应用更新：有新版本时提示并交给系统下载管理器下载安装包；手动检查时没有新版本也给出提示
 */
public class APKDownloadUtils {

    public static void update(final Context context, final boolean showNoUpdate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(APKVersionCodeUtils.getVersionCode(context)));
        OkHttpManager.getInstance().requestAsyn("/cloud-backend/update/findAppUpdate", 0, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject version = json.optBoolean("success") ? json.optJSONObject("obj") : null;
                    if (version != null) {
                        ToastUtil.showToast(context, "发现新版本 v" + version.optString("versionName") + "："
                                + version.optString("description") + "，正在下载");
                        download(context, version);
                    } else if (showNoUpdate) {
                        ToastUtil.showToast(context, "已是最新版本");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (showNoUpdate) ToastUtil.showToast(context, "检查更新失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (showNoUpdate) ToastUtil.showToast(context, "检查更新失败：" + errorMsg);
            }
        });
    }

    private static void download(Context context, JSONObject version) {
        String url = version.optString("downloadUrl");
        if (!url.startsWith("http")) {
            url = MyApplication.getInstance().getApi_home() + url;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("心理健康 v" + version.optString("versionName"));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "user-" + version.optString("versionName") + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
