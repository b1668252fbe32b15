/*
 * Persists the signed-in user's state and a few app flags in Android SharedPreferences, behind one
 * process-wide instance. Each getter and setter opens its preference file itself, so no handle or
 * editor is kept between calls. Every pair except the notification-date pair uses the file named
 * by MainConst.UserConst.USER_FILE_NAME. Setters use apply(), which makes the value readable at
 * once within the process while the disk write happens in the background. Login status is derived
 * from the stored account string, and logout clears several keys and resets the session and base
 * address held by MyApplication.
 */
package com.callanor.app.user.application;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetting {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static AppSetting instance;

    /**
     * Replaced on every later getInstance call, so reads and writes go through whichever Context
     * was passed most recently.
     */
    private Context context;

    public static AppSetting getInstance(Context context) {
        if (instance == null) {
            instance = new AppSetting(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    private AppSetting(Context context) {
        super();
        this.context = context;
    }

    public String getUserLastLogin() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.LASTLOGIN, "");
    }

    public void setUserLastLogin(String lastlogin) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.LASTLOGIN, lastlogin);
        edit.apply();
    }

    public String getDeviceToken() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.DEVICETOKEN, "");
    }

    /**
     * This setter is package-private, so code outside this package can read the token but can only
     * clear it by calling logout.
     */
    void setDeviceToken(String devicetoken) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.DEVICETOKEN, devicetoken);
        edit.apply();
    }

    /**
     * Returns true for any non-empty stored account, and a fresh install reads as logged out
     * because the getter defaults to "". Writing null through setUserAccount removes the key under
     * SharedPreferences rules, so the getter again returns "" and the null test is not what
     * rejects it.
     */
    public boolean isLoginOn() {
        String account = getUserAccount();
        return (null != account) && !account.equalsIgnoreCase("");
    }

    /**
     * Token, account and home URL are cleared here, and then MyApplication.setSessionId("") writes
     * the empty id back to this store. Order matters for the home URL: resetApi_home runs last and
     * overwrites the "" just stored with API_DEFAULT, so after logout getHomeUrl returns the
     * default address, not "".
     */
    public void logout() {
        setDeviceToken("");
        setUserAccount("");
        setHomeUrl("");
        MyApplication.getInstance().setSessionId("");
        MyApplication.getInstance().resetApi_home();
    }

    /**
     * Defaults to true, so the guide counts as needed until setNeedGuide(false) has been stored.
     */
    public boolean isNeedGuide() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(MainConst.UserConst.NEEDGUIDE, true);
    }

    public void setNeedGuide(boolean isGuide) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(MainConst.UserConst.NEEDGUIDE, isGuide);
        edit.apply();
    }

    /**
     * MyApplication.onCreate parses any non-empty value here as JSON into a User. Whatever
     * setUserAccount stores must therefore be a JSON form of User for startup to succeed.
     */
    public String getUserAccount() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.ACCOUNT, "");
    }

    public void setUserAccount(String account) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.ACCOUNT, account);
        edit.apply();
    }

    /**
     * This getter is package-private, and MyApplication.onCreate reads it to restore the base
     * address while a user is logged in.
     */
    String getHomeUrl() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.HOMEURL, "");
    }

    public void setHomeUrl(String homeurl) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.HOMEURL, homeurl);
        edit.apply();
    }


    public String getTenant_code() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.TENANT_CODE, "");
    }

    public void setTenant_code(String tenant_code) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.TENANT_CODE, tenant_code);
        edit.apply();
    }

    /**
     * Persistent copy of MyApplication's session id: MyApplication.setSessionId writes it and
     * onCreate reads it back at startup.
     */
    String getSessionId() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.SESSIONID, "");
    }

    void setSessionId(String sessionid) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.SESSIONID, sessionid);
        edit.apply();
    }


    public String getUser_gender() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.USER_GENDER, "");
    }

    public void setUser_gender(String user_gender) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.USER_GENDER, user_gender);
        edit.apply();
    }

    public String getUser_phone() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.USER_PHONE, "");
    }

    public void setUser_phone(String user_phone) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.USER_PHONE, user_phone);
        edit.apply();
    }

    public String getUser_birth() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.USER_BIRTH, "");
    }

    public void setUser_birth(String user_birth) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.USER_BIRTH, user_birth);
        edit.apply();
    }

    /**
     * Unlike every other pair here, these two use a separate preference file whose name equals the
     * key. Anything done to the "user" file therefore leaves this date alone.
     */
    String getNotificationDate() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.NOTIFICATIONDATE, Context.MODE_PRIVATE);
        return sp.getString(MainConst.UserConst.NOTIFICATIONDATE, "");
    }

    void setNotificationDate(String date) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.NOTIFICATIONDATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(MainConst.UserConst.NOTIFICATIONDATE, date);
        edit.apply();
    }

    /**
     * The key is built per type. For example, type 3 reads "testcount3" and type -1 reads
     * "testcount-1", and a type never stored returns 0.
     */
    public int getTestCount(int type) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt("testcount" + String.valueOf(type), 0);
    }

    public void setTestCount(int type, int count) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("testcount" + String.valueOf(type), count);
        edit.apply();
    }

    /**
     * Returns 0 until setFavoriteCount has stored a value.
     */
    public int getFavoriteCount() {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(MainConst.UserConst.FAVORITENUM, 0);
    }

    public void setFavoriteCount(int favorite_num) {
        SharedPreferences sp = context.getSharedPreferences(MainConst.UserConst.USER_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(MainConst.UserConst.FAVORITENUM, favorite_num);
        edit.apply();
    }
}
