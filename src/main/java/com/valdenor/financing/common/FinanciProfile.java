/*
 * Stores the user's name, login time, login flag, first-install flag and account cookies in one
 * private SharedPreferences file. getInstance creates a single shared instance. Every setter
 * writes through the one Editor made in the constructor and commits right away, so each change is
 * written synchronously before the setter returns.
 */
package com.valdenor.financing.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class FinanciProfile {
    private static final String SHARED_PREFERENCE_FILE = "_app_profile";

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private static FinanciProfile instance;

    public static final String USER_NAME = "username";
    public static final String USER_GID = "user_gid";
    public static final String USER_LOGIN_TIME = "user_login_time";
    public static final String USER_LOGIN_ACCOUNT = "login_account";
    public static final String USER_IS_LOGIN = "user_is_login";
    public static final String USER_FIRST_INSTALL = "user_first_install_appstore";
    // 存放User账户的Cookie
    public static final String USER_ACOUNT_COOKIE = "user_acount_cookie";

    /**
     * Only the first call's context is used to open the preferences; later calls ignore their
     * argument and get the same instance.
     */
    public static FinanciProfile getInstance(Context context) {
        synchronized (FinanciProfile.class) {
            if (instance == null) {
                instance = new FinanciProfile(context);
            }

            return instance;
        }
    }

    private FinanciProfile(Context context) {
        settings = context.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        // This one editor is shared by all setters.
        editor = settings.edit();
    }

    public String getUserName() {
        return settings.getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        editor.putString(USER_NAME, userName).commit();
    }

    public String getLoginTime() {
        return settings.getString(USER_LOGIN_TIME, "");
    }

    public void setLoginTime(String logintime) {
        editor.putString(USER_LOGIN_TIME, logintime).commit();
    }

    public boolean isUserLoginSuccess() {
        return settings.getBoolean(USER_IS_LOGIN, false);
    }

    public void setUserLoginSuccess(boolean islogin) {
        editor.putBoolean(USER_IS_LOGIN, islogin).commit();
    }

    public boolean isFirstInstall() {
        // Defaults to true, so a fresh install reads as a first install until false is stored.
        return settings.getBoolean(USER_FIRST_INSTALL, true);
    }

    public void setFirstInstall(boolean isFirstInstall) {
        editor.putBoolean(USER_FIRST_INSTALL, isFirstInstall).commit();
    }

    public void setUserAcountCookie(List<String> cookies) {
        // Joins the cookies with ";". For example, ["a=1", "b=2"] is stored as "a=1;b=2". A null
        // or empty list stores an empty string.
        StringBuilder str = new StringBuilder();
        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                String cookie = cookies.get(i);
                str.append(cookie);
                if (i != cookies.size() - 1) {
                    str.append(COOKIES_SPLITOR);
                }
            }
        }
        editor.putString(USER_ACOUNT_COOKIE, str.toString()).commit();
    }

    private static final String COOKIES_SPLITOR = ";";

    public List<String> getUserAcountCookie() {
        List<String> cookies = null;
        // Returns null when nothing is stored or the stored text is empty, so callers must handle
        // null. Arrays.asList gives a fixed-size list, and a cookie that itself contained ";"
        // comes back split into several entries.
        String cookiestr = settings.getString(USER_ACOUNT_COOKIE, null);
        if (cookiestr != null && cookiestr.length() > 0) {
            String[] cookiesArray = cookiestr.split(COOKIES_SPLITOR);
            if (cookiesArray != null) {
                cookies = Arrays.asList(cookiesArray);
            }
        }
        return cookies;
    }
}
