/*
 * Application subclass that restores login state when the process starts and then holds it in
 * memory for the rest of the app. onCreate reads the stored account, base address, session id and
 * notification date through AppSetting into fields, parsing the account into a static User.
 * Setters for the base address, session id and notification date write through to AppSetting so a
 * later start sees them, while the temp_* counters and the scheme list live only in memory.
 * syncCookie copies the current session id into the WebView cookie store for a given URL.
 */
package com.callanor.app.user.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;
import com.quavazo.toolset.util.ValidUtil;
import com.callanor.app.user.model.ResourceInfo;
import com.callanor.app.user.model.User;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static final String SYNC_TAG = "SYNC_TAG";
    public static MyApplication application;

    /**
     * The base address used when no stored one applies. It is read once from the JVM system
     * property callanor.api, with a fixed address as the fallback when the property is absent.
     */
    private static final String API_DEFAULT = System.getProperty("callanor.api", "http://203.0.113.17");

    /**
     * Evaluated once when the class loads: the external storage root followed by /hcxl.
     */
    public static final String FOLDER_PATH = Environment.getExternalStorageDirectory() + "/hcxl";
    public List<ResourceInfo> schemes = new ArrayList<>();

    public String api_home = "";
    private String sessionId = "";
    /**
     * Static, so getCurrentUser needs no instance. It stays null until onCreate finds a stored
     * account or setUser is called.
     */
    private static User user;//用户信息

    /**
     * These four counters are never persisted and start at 0 on each process start.
     */
    private int temp_percentage;//评测分数
    private int temp_praise;//文章点赞
    private int temp_comments;//评论数量
    private int temp_tpraise;//评测点赞

    private String NotificationDate = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Saved first, so that getInstance returns this Android-created object and does not
        // construct a new one.
        application = this;
        String login = AppSetting.getInstance(this).getUserAccount();
        // A stored base address is used only while someone is logged in and
        // ValidUtil.checkStringNull does not flag it. In every other case startup uses
        // API_DEFAULT, so a logged-out user always starts on the default address.
        if (AppSetting.getInstance(this).isLoginOn() && !ValidUtil.checkStringNull(AppSetting.getInstance(this).getHomeUrl())) {
            this.api_home = AppSetting.getInstance(this).getHomeUrl();
        } else {
            this.api_home = API_DEFAULT;
        }


        // If the stored id is flagged by the check, sessionId keeps its initial "".
        if (!ValidUtil.checkStringNull(AppSetting.getInstance(this).getSessionId())) {
            this.sessionId = AppSetting.getInstance(this).getSessionId();
        }

        if (!ValidUtil.checkStringNull(AppSetting.getInstance(this).getNotificationDate())) {
            this.NotificationDate = AppSetting.getInstance(this).getNotificationDate();
        }

        // A non-empty account must be valid JSON for User; a malformed value makes Gson throw out
        // of onCreate.
        if (null != login && !"".equalsIgnoreCase(login)) {
            user = new Gson().fromJson(login, User.class);
        }
        //微信登陆注册的APPID
        String APP_ID = "你的appId";
        // Registers the app id with the WeChat open SDK during startup.
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public int getTemp_percentage() {
        return temp_percentage;
    }

    public void setTemp_percentage(int temp_percentage) {
        this.temp_percentage = temp_percentage;
    }

    public int getTemp_praise() {
        return temp_praise;
    }

    public void setTemp_praise(int temp_praise) {
        this.temp_praise = temp_praise;
    }

    public int getTemp_comments() {
        return temp_comments;
    }

    public void setTemp_comments(int temp_comments) {
        this.temp_comments = temp_comments;
    }

    public int getTemp_tpraise() {
        return temp_tpraise;
    }

    public void setTemp_tpraise(int temp_tpraise) {
        this.temp_tpraise = temp_tpraise;
    }

    /**
     * Returns the instance saved in onCreate, with callers serialised by the lock on the SYNC_TAG
     * string. The new MyApplication branch runs only if onCreate has not yet run.
     */
    public static MyApplication getInstance() {
        synchronized (SYNC_TAG) {
            if (application == null) {
                application = new MyApplication();
            }
            return application;
        }

    }

    @Override
    public void onTerminate() {

        super.onTerminate();
    }


    public String getNotificationDate() {
        return NotificationDate;
    }

    /**
     * Updates the field and also persists the date in its separate preference file, so onCreate
     * restores it on the next start.
     */
    public void setNotificationDate(String notificationDate) {
        NotificationDate = notificationDate;
        AppSetting.getInstance(this).setNotificationDate(NotificationDate);
    }

    public static User getCurrentUser() {
        return user;
    }

    public static void setUser(User user) {
        MyApplication.user = user;
    }

    public String getApi_home() {
        return api_home;
    }

    public List<ResourceInfo> getSchemes() {
        return schemes;
    }

    public void setSchemes(List<ResourceInfo> schemes) {
        this.schemes = schemes;
    }

    /**
     * Persists first and then updates the field. The stored value is used at the next start only
     * if a user is still logged in then.
     */
    public void setApi_home(String api_home) {
        AppSetting.getInstance(this).setHomeUrl(api_home);
        this.api_home = api_home;
    }

    /**
     * Stores API_DEFAULT instead of clearing the value, so after AppSetting.logout calls this, the
     * stored home URL is the default address.
     */
    public void resetApi_home() {
        AppSetting.getInstance(this).setHomeUrl(API_DEFAULT);
        this.api_home = API_DEFAULT;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Writes through to AppSetting so onCreate restores this id after a restart; logout passes ""
     * here.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        Log.d("hjw", "-----myapplication setSessionId=" + sessionId);
        AppSetting.getInstance(this).setSessionId(sessionId);
    }

    /**
     * Only the in-memory id becomes null and the stored copy is untouched, so the next onCreate
     * restores the previous id.
     */
    public void setCookieStoreClear() {
        sessionId = null;
    }

    /**
     * Replaces the WebView cookie store with a single JSESSIONID cookie for url. For example,
     * session id abc123 gives the cookie JSESSIONID=abc123. Any exception is logged and swallowed,
     * so the caller gets no sign that syncing failed.
     */
    public void syncCookie(Context context, String url) {
        try {
            // createInstance has to come first, because CookieSyncManager.getInstance below throws
            // if it was never created.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Both session and persistent cookies are removed before the new one is set, so no
            // cookie set earlier for any site survives this call.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            String oldCookie = cookieManager.getCookie(url);
            if (oldCookie != null) {
                Log.d("hjw.oldCookie", oldCookie);
            }
            String cookieValue = "JSESSIONID=" + getSessionId();
            cookieManager.setCookie(url, cookieValue);
            // Flushes the newly set cookie to persistent storage before it is read back for
            // logging.
            CookieSyncManager.getInstance().sync();
            String newCookie = cookieManager.getCookie(url);
            if (newCookie != null) {
                Log.d("hjw.newCookie", newCookie);
            }
        } catch (Exception e) {
            Log.e("hjw failed", e.toString());
        }
    }
}
