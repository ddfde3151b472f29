/*
 * Stores per-user switches and a skin name in a SharedPreferences file named after the user id,
 * through one shared instance. getInstance must be called with the user id before any getter or
 * setter, because that call points the static SharedPreferences field at the user's file. Since
 * the field is static, the last uid passed applies to every holder of the instance. Setters use
 * apply, so a new value is visible in memory at once and written to disk in the background.
 */
package com.tortenor.property.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 共同偏好设置
 *
 */
public class UserPreferences {
    private Context mContext;
    private static UserPreferences instance;
    private static SharedPreferences mSharedPreferences;

    private final static String PREFERENCE_NAME = "config";
    private final static String KEY_AUTO_LOGIN = "auto_login";
    private final static String KEY_RECEIVE_MESSAGE = "receive_message";
    private final static String KEY_DOWNLOAD_PICTURE_ONLY_WIFI = "download_picture_only_wifi";
    private final static String KEY_SKIN_RESOURCE = "skin_resource";
    private final static String KEY_SKIN_NAME = "skin_name";
    private final static String KEY_ACTION_COMPLETE = "action_complete";

    private UserPreferences(Context context) {
        mContext = context;
    }

    /**
     * Example: uid "42" selects the file "42_config". An empty or null uid throws before any file
     * is opened. Only the first call's context is kept in the instance.
     */
    public static UserPreferences getInstance(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("uid cannot be empty.");
        }
        mSharedPreferences = context.getSharedPreferences(uid + "_" + PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        if (instance == null) {
            instance = new UserPreferences(context);
        }

        return instance;
    }

    public boolean isAutoLogin() {
        return mSharedPreferences.getBoolean(KEY_AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean isAuto) {
        mSharedPreferences.edit().putBoolean(KEY_AUTO_LOGIN, isAuto).apply();
    }

    public void setReceiveMessage(boolean isNotify) {
        mSharedPreferences.edit().putBoolean(KEY_RECEIVE_MESSAGE, isNotify).apply();
    }

    public boolean isReceiveMessage() {
        // Receiving messages and wifi-only picture download default to true until written, while
        // auto-login and action-complete default to false.
        return mSharedPreferences.getBoolean(KEY_RECEIVE_MESSAGE, true);
    }

    public void setDownloadPictureOnlyWifi(boolean onlyWifi) {
        mSharedPreferences.edit().putBoolean(KEY_DOWNLOAD_PICTURE_ONLY_WIFI, onlyWifi).apply();
    }

    public boolean isDownloadPictureOnlyWifi() {
        return mSharedPreferences.getBoolean(KEY_DOWNLOAD_PICTURE_ONLY_WIFI, true);
    }

    public void setSkinName(String skinName) {
        mSharedPreferences.edit().putString(KEY_SKIN_NAME, skinName).apply();
    }

    public String getSkinName() {
        return mSharedPreferences.getString(KEY_SKIN_NAME, "skin_bg_0.png");
    }

    public void setActionComplete(boolean complete) {
        mSharedPreferences.edit().putBoolean(KEY_ACTION_COMPLETE, complete).apply();
    }

    public boolean isActionComplete() {
        return mSharedPreferences.getBoolean(KEY_ACTION_COMPLETE, false);
    }
}
