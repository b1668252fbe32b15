/*
 * Asks the server whether a newer build exists. If one is offered, it downloads the package with
 * the system DownloadManager and opens the installer when the download ends. update sends the
 * current version code. download queues the file and registers a one-shot receiver matched to its
 * own download id. showNoUpdate only controls the messages for no update and for failures; a found
 * update is always announced.
 */
package com.callanor.app.user.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.callanor.app.user.application.MyApplication;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 检查应用更新：有新版本时提示并交给系统下载管理器下载安装包，下载完成后交给系统安装；手动检查时没有新版本也给出提示
 */
public class APKDownloadUtils {

    public static void update(final Context context, final boolean showNoUpdate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(APKVersionCodeUtils.getVersionCode(context)));
        OkHttpManager.getInstance().requestAsyn("/cloud-backend/update/findAppUpdate", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A new version exists only when success is true and obj is a JSON object;
                    // anything else counts as up to date.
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

    private static void download(final Context context, JSONObject version) {
        String url = version.optString("downloadUrl");
        // Relative paths are joined to the API base; the "http" prefix test also accepts https
        // addresses.
        if (!url.startsWith("http")) {
            url = MyApplication.getInstance().getApi_home() + url;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("心理健康 v" + version.optString("versionName"));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the app's external Downloads directory as "user-", then the version
        // name, then ".apk".
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "user-" + version.optString("versionName") + ".apk");
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long id = manager.enqueue(request);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The completion broadcast arrives for every download, so other ids are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return;
                // Unregistering on the first match makes the receiver one-shot.
                context.unregisterReceiver(this);
                // This is null when the download did not succeed, and then nothing is opened.
                Uri apk = manager.getUriForDownloadedFile(id);
                if (apk != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33, registration takes an export flag; marking it exported lets the system's
        // broadcast reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
