/*
 * Runs the settings screen on top of a main window; openSettings logs in, then builds both
 * activities. It also writes a cache file first so there is something to clear. Tests cover
 * clearing the cache, the update check with its install-permission prompt, the download and the
 * install intent, and logout returning to login with the account extras. Confirm dialogs are
 * answered through tapAndConfirm, which taps a view, presses the latest dialog's positive button
 * and idles the main looper. The main window is kept as a field so the logout test can wait for it
 * to finish.
 */
package com.callanor.app.user.start;

import static com.callanor.app.user.TestSupport.idleUntil;
import static com.callanor.app.user.TestSupport.loginDemoUser;
import static com.callanor.app.user.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.callanor.app.user.AppTestRunner;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.MainActivity;
import com.callanor.app.user.activity.setting.SettingActivity;
import com.callanor.app.user.activity.userInfo.LoginActivity;
import com.callanor.app.user.application.AppSetting;
import com.callanor.app.user.application.MyApplication;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Settings, opened over the main window. */
@RunWith(AppTestRunner.class)
public class SettingTest {

    private MainActivity main;
    private SettingActivity activity;

    @Before
    public void openSettings() throws Exception {
        loginDemoUser();
        // Writes 4096 zero bytes so the cache size shown before clearing is above zero.
        try (FileOutputStream out = new FileOutputStream(new File(MyApplication.getInstance().getCacheDir(), "img.cache"))) {
            out.write(new byte[4096]);
        }
        // Built before settings because, as the update test shows, starting the main window
        // already runs an update check.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void tapAndConfirm(int id) {
        activity.findViewById(id).performClick();
        // Expects the tap to have opened a dialog; with none, getLatestDialog gives null and this
        // line throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() {
        TextView size = activity.findViewById(R.id.cacheSize);
        assertNotEquals("0B", size.getText().toString());
        tapAndConfirm(R.id.rl_clear);
        assertEquals("0B", size.getText().toString());
        // Clearing must empty the cache folder itself, not only reset the label.
        assertEquals(0, activity.getCacheDir().list().length);
    }

    @Test
    public void updateCheckAsksForTheInstallGrantThenInstallsTheNewerVersion() {
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // 没有安装授权：主页启动时转到系统授权页面，不下载
        Intent grant = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, grant.getAction());
        assertEquals("package:" + activity.getPackageName(), grant.getDataString());
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // With the permission granted, tapping the version row must find a newer version, toast it
        // and enqueue exactly one download.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.findViewById(R.id.rl_version).performClick();
        idleUntil(() -> shadowOf(downloads).getRequestCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发现新版本 v1.1"));
        // Marks download 0 as successful and broadcasts completion with that id; the app must then
        // start a view of the downloaded file as a package archive with read permission granted.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(downloads.getUriForDownloadedFile(0), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Keeps a copy of the version records, empties the shared list so no newer version exists,
        // and restores it in finally.
        List<JsonObject> versions = new ArrayList<>(server().store.list("appVersions"));
        server().store.list("appVersions").clear();
        try {
            ShadowToast.reset();
            activity.findViewById(R.id.rl_version).performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
            // An up-to-date check must not enqueue another download, so the count stays at one.
            assertEquals(1, shadowOf(downloads).getRequestCount());
        } finally {
            server().store.list("appVersions").addAll(versions);
        }
    }

    @Test
    public void logoutReturnsToLoginWithTheAccountName() {
        // Confirming logout must finish both the main window and the settings screen, clear the
        // login flag and open login with the account's name and user code.
        tapAndConfirm(R.id.btn_unlogin);
        idleUntil(main::isFinishing);
        Intent login = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("demo", login.getStringExtra("name"));
        assertEquals("U0001", login.getStringExtra("User_code"));
        assertFalse(AppSetting.getInstance(activity).isLoginOn());
        assertTrue(activity.isFinishing());
    }
}
