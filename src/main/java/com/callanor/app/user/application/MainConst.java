/*
 * Names of the preference file and the keys that AppSetting reads and writes. USER_FILE_NAME is
 * the file name and the others are keys inside it.
 */
package com.callanor.app.user.application;

public interface MainConst {
    interface UserConst {
        String USER_FILE_NAME = "user";
        String LASTLOGIN = "lastlogin";
        String DEVICETOKEN = "devicetoken";
        String NEEDGUIDE = "needguide";
        String ACCOUNT = "account";
        String HOMEURL = "homeurl";
        String SESSIONID = "sessionid";
        String COOKIESTORE = "cookieStore";
        String TENANT_CODE = "tenant_code";
        String USER_GENDER = "user_gender";
        String USER_PHONE = "user_phone";
        String USER_BIRTH = "user_birth";
        /**
         * AppSetting uses this both as the name of its own preference file and as the key inside
         * that file.
         */
        String NOTIFICATIONDATE = "NotificationDate";
        String FAVORITENUM = "favoritenum";
    }
}
