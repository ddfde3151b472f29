/*
 * Stores login, community, display and search data in two SharedPreferences files, reached through
 * one lazily created singleton: a per-account file opened by openPreference and a global file
 * opened by openGlobalPreference. Every accessor first checks that its file is open and throws
 * RuntimeException if it is not, so callers must open the right file before reading or writing.
 * Lists are turned into JSON text with Gson and parsed back with a TypeToken. Every write goes
 * through apply, which updates the in-memory values at once and writes to disk in the background.
 * Missing strings default to "" and missing lists or tokens to null.
 */
package com.tortenor.property.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortenor.property.entities.HolidayPendantResponse;
import com.tortenor.property.entities.TabIconResponse;

import java.util.List;

public class AppPrefs {
    /**
     * Name of the global file, and the suffix of every per-account file name.
     */
    public static final String PREFERENCE_NAME = "saveInfo_tortenor";

    private static final String PHONE = "phone";
    private static final String SEARCH_HISTORY = "searchhistory";
    private static final String MARKET_SEARCH_HISTORY = "market_searchhistory";
    private static final String ORDER_SEARCH_HISTORY = "order_search_history";
    private static final String MARKET_USER_ID = "market_user_id";
    private static final String MARKET_CLIPBOARD = "market_clipboard";
    private static final String MARKET_CLIPBOARD_RANDOM = "market_clipboard_random";

    /**
     * Created on the first getInstance call; later calls return it and ignore their Context
     * argument, so the first Context opens both files for the life of the process.
     */
    private static AppPrefs instance;

    private static final String UID = "uid";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String COMMUNITY_ID = "community_id";
    private static final String COMMUNITY_CODE = "community_code";
    private static final String COMMUNITY_NAME = "community_name";
    private static final String COMMUNITY_TEL = "community_tel";
    private static final String IS_BOUNDED = "is_bounded";
    private static final String IS_OPEN_VIDEO = "is_open_video";
    private static final String IMAGE_NAME = "imageName";
    private static final String IMAGE_URL = "imageUrl";
    private static final String SET_ALIAS = "set_alias";
    private static final String LAST_LOGIN_UID = "g_last_login_uid";
    private static final String LAST_LOGIN_NAME = "g_last_login_name";
    private static final String LAST_LOGIN_PWD = "g_last_login_pwd";
    private static final String LAST_LOGIN_PWD_PLAIN = "g_last_login_pwd_plaint";
    private static final String ICONS_VERSION = "icons_version";
    private static final String ICONS_NAME = "icons_name";
    private static final String IS_FIRST_OPEN_DOOR = "is_first_open_door";
    private static final String CONVENIENT_TYPE_VERSION = "convenient_type_version";
    private static final String CONVENIENT_TYPE_NAME = "convenient_type_name";
    private static final String ICON = "icon";
    private static final String HOLIDAY_PENDANT = "holidaypendant";

    /**
     * Per-account file; null until openPreference runs, and replaced on each later call, which
     * sends every per-account accessor to the new account's file.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Global file, opened at most once by openGlobalPreference.
     */
    private SharedPreferences globalPrefs;
    private Context mContext;
    private com.google.gson.Gson gson;

    private AppPrefs(Context context) {
        mContext = context;
        gson = new com.google.gson.Gson();
    }

    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    /**
     * 打开指定的偏好设置文件，以便读写
     *
     * @param accountID
     */
    public void openPreference(String accountID) {
        if (TextUtils.isEmpty(accountID)) {
            throw new IllegalArgumentException("uid cannot be empty.");
        }
        // Example: accountID "123" opens the file "123_saveInfo_tortenor". TextUtils.isEmpty
        // treats both null and "" as empty, so both are rejected above.
        mSharedPreferences = mContext.getSharedPreferences(accountID + "_" + PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 打开全局偏好设置文件
     */
    public void openGlobalPreference() {
        // Once the file is open, later calls have no further effect.
        if (globalPrefs == null)
            globalPrefs = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private void checkPreference() {
        if (mSharedPreferences == null) throw new RuntimeException("Please call the openPreference() method to initialize");
    }

    private void checkGlobalPreference() {
        if (globalPrefs == null) throw new RuntimeException("Please call the openGlobalPreference() method to initialize");
    }

    /**
     * 保存用户的token信息，
     */
    public void saveUserToken(UserToken userToken) {
        checkPreference();

        // A null token leaves the stored values unchanged; the three keys go into one editor, so
        // apply stores them together.
        if (userToken != null) {
            mSharedPreferences.edit().putString(UID, userToken.getUid())
                    .putString(ACCESS_TOKEN, userToken.getToken())
                    .putString(PHONE, userToken.getPhone()).apply();
        }
    }

    /**
     * 设置是否为视频广告
     */
    public void setOpenVideo(int open) {
        checkGlobalPreference();

        globalPrefs.edit().putInt(IS_OPEN_VIDEO, open).apply();
    }

    /**
     * 是否为视频广告
     */
    public int getOpenVideo() {
        checkGlobalPreference();

        return globalPrefs.getInt(IS_OPEN_VIDEO, 0);
    }

    /**
     * 保存图片名
     */
    public void saveImageName(String communityCode, String imageName) {
        checkGlobalPreference();

        // The key is the community code plus "_imageName", e.g. code "C01" gives "C01_imageName",
        // so each community keeps its own image name in the global file.
        globalPrefs.edit().putString(communityCode+'_'+IMAGE_NAME, imageName).apply();
    }

    /**
     * 获取图片名
     */
    public String getImageName(String communityCode) {
        checkGlobalPreference();

        return globalPrefs.getString(communityCode+'_'+IMAGE_NAME, "");
    }

    /**
     * 保存图片的URL
     */
    public void saveImageUrl(String imageUrl,String communityCode) {
        checkGlobalPreference();

        // Takes the URL first and the community code second, the reverse of saveImageName; the key
        // is built the same way with "_imageUrl".
        globalPrefs.edit().putString(communityCode+'_'+IMAGE_URL, imageUrl).apply();
    }

    /**
     * 获取图片的URL
     */
    public String getImageUrl(String communityCode) {
        checkGlobalPreference();

        return globalPrefs.getString(communityCode+'_'+IMAGE_URL, "");
    }
    /**
     * 获取当前账户的token信息
     * @return 如果该用户没有登录过返回null
     */
    public UserToken getUserToken() {
        checkPreference();

        String uid = mSharedPreferences.getString(UID, "");
        String token = mSharedPreferences.getString(ACCESS_TOKEN, "");
        String phone = mSharedPreferences.getString(PHONE, "");
        // A token is returned only when both uid and token are non-empty; the phone may still be
        // "". The constructor takes token, phone, uid in that order.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            return new UserToken(token, phone, uid);
        }
        return null;
    }

    public void clearUserToken() {
        checkPreference();

        // Removes only the three token keys, so community data and other per-account values stay
        // in place.
        mSharedPreferences.edit().remove(UID).remove(ACCESS_TOKEN).remove(PHONE).apply();
    }

    /**
     * 当前小区token
     */
    public void setCurrentCommunity(CommunityToken communityToken) {
        checkPreference();

        // The argument is dereferenced directly, so a null community throws NullPointerException.
        mSharedPreferences.edit().putString(COMMUNITY_ID, communityToken.getCommunityId())
                .putString(COMMUNITY_CODE, communityToken.getCommunityCode())
                .putString(COMMUNITY_NAME, communityToken.getCommunityName())
                .putString(COMMUNITY_TEL, communityToken.getCommunityTel())
                .putString(IS_BOUNDED, communityToken.getIsBounded()).apply();
    }

    /**
     * 获取当前的小区
     * @return 返回null，代表没有小区的认证信息
     */
    public CommunityToken getCurrentCommunity() {
        checkPreference();

        String communityId = mSharedPreferences.getString(COMMUNITY_ID, "");
        String communityCode = mSharedPreferences.getString(COMMUNITY_CODE, "");
        String communityName = mSharedPreferences.getString(COMMUNITY_NAME, "");
        String communityTel = mSharedPreferences.getString(COMMUNITY_TEL, "");
        // The bound flag reads as "N" when it was never saved.
        String isBounded = mSharedPreferences.getString(IS_BOUNDED, "N");
        // Only id and name decide whether a community exists; code and tel may come back empty.
        // The constructor order is id, name, code, tel, bound flag, which differs from the order
        // of the reads above.
        if (!TextUtils.isEmpty(communityId) && !TextUtils.isEmpty(communityName)) {
            return new CommunityToken(communityId, communityName, communityCode, communityTel, isBounded);
        }
        return null;
    }

    /**
     * 是否对应该用户名设置了别名
     */
    public void setAlias(boolean isSet) {
        checkGlobalPreference();

        // Kept in the global file under one fixed key, so one flag is shared by all accounts
        // rather than kept per uid.
        globalPrefs.edit().putBoolean(SET_ALIAS, isSet).apply();
    }

    /**
     * 该uid是否设置了别名
     */
    public boolean isAliasSet() {
        checkGlobalPreference();

        return globalPrefs.getBoolean(SET_ALIAS, false);
    }

    /**
     *  保存上一次登陆的登陆的的uid
     */
    public void saveLastLoginUid(String uid) {
        checkGlobalPreference();

        globalPrefs.edit().putString(LAST_LOGIN_UID, uid).apply();
    }

    /**
     * 得到最后用户登陆的uid
     */
    public String getLastLoginUid() {
        checkGlobalPreference();

        return globalPrefs.getString(LAST_LOGIN_UID, "");
    }

    /**
     *  保存上一次登录的登录名
     */
    public void saveLastLoginName(String name) {
        checkGlobalPreference();

        globalPrefs.edit().putString(LAST_LOGIN_NAME, name).apply();
    }

    /**
     * 得到上一次登录的登录名
     */
    public String getLastLoginName() {
        checkGlobalPreference();

        return globalPrefs.getString(LAST_LOGIN_NAME, "");
    }

    /**
     *  保存上一次登录的登录密码
     */
    public void saveLastLoginPwd(String pwd) {
        checkGlobalPreference();

        // Written to the global file, so the value survives clearUserPreference but not clear.
        globalPrefs.edit().putString(LAST_LOGIN_PWD, pwd).apply();
    }

    /**
     * 得到上一次登录的登录密码
     */
    public String getLastLoginPwd() {
        checkGlobalPreference();

        return globalPrefs.getString(LAST_LOGIN_PWD, "");
    }

    /**
     * 保存上一次登录的明文登录密码
     */
    public void saveLastLoginPwdPlain(String pwd) {
        checkGlobalPreference();

        globalPrefs.edit().putString(LAST_LOGIN_PWD_PLAIN, pwd).apply();
    }

    /**
     * 得到上一次登录的明文登录密码
     */
    public String getLastLoginPwdPlain() {
        checkGlobalPreference();

        return globalPrefs.getString(LAST_LOGIN_PWD_PLAIN, "");
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Both files must already be open; if either is not, the check throws before anything is
        // cleared.
        checkPreference();
        checkGlobalPreference();

        mSharedPreferences.edit().clear().apply();
        globalPrefs.edit().clear().apply();
    }

    public void clearUserPreference() {
        checkPreference();
        // Clears only the current account's file; global values such as the last login name
        // survive.
        mSharedPreferences.edit().clear().apply();
    }

    public void setFirstOpenDoor(boolean isFirstOpenDoor) {
        checkGlobalPreference();
        globalPrefs.edit().putBoolean(IS_FIRST_OPEN_DOOR, isFirstOpenDoor).apply();
    }

    public boolean isFirstOpenDoor() {
        checkGlobalPreference();
        // Defaults to true, so the first-open-door state holds until setFirstOpenDoor(false) is
        // saved.
        return globalPrefs.getBoolean(IS_FIRST_OPEN_DOOR, true);
    }

    public List<TabIconResponse.TabIcon> getTabIcons() {
        checkGlobalPreference();
        String listString = globalPrefs.getString(ICON, "");
        // A key that was never saved reads as "", so the method returns null rather than an empty
        // list. The anonymous TypeToken subclass keeps the List element type at runtime, so Gson
        // builds TabIcon objects.
        if (!TextUtils.isEmpty(listString)) {
            return gson.fromJson(listString, new com.google.gson.reflect.TypeToken<List<TabIconResponse.TabIcon>>() {}.getType());
        }
        return null;
    }

    public void saveTabIcons(List<TabIconResponse.TabIcon> list) {
        checkGlobalPreference();
        // Gson writes a null list as the text "null", which getTabIcons parses back to null.
        String listString = gson.toJson(list);
        globalPrefs.edit().putString(ICON, listString).apply();
    }

    public void saveHolidayPendants(List<HolidayPendantResponse.PendantIcon> list) {
        checkGlobalPreference();
        String listString = gson.toJson(list);
        globalPrefs.edit().putString(HOLIDAY_PENDANT, listString).apply();
    }

    public List<HolidayPendantResponse.PendantIcon> getHolidayPendants() {
        checkGlobalPreference();
        // The same JSON round trip as the tab icons, under its own key.
        String listString = globalPrefs.getString(HOLIDAY_PENDANT, "");
        if(!TextUtils.isEmpty(listString)) {
            return gson.fromJson(listString, new com.google.gson.reflect.TypeToken<List<HolidayPendantResponse.PendantIcon>>() {}.getType());
        }
        return null;
    }

    public void saveSearchHistory(List<String> list) {
        checkGlobalPreference();
        String listString = gson.toJson(list);
        globalPrefs.edit().putString(SEARCH_HISTORY, listString).apply();
    }

    public List<String> getSearchHistory() {
        checkGlobalPreference();
        String listString = globalPrefs.getString(SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(listString)) {
            // Saving an empty list stores "[]", which reads back as an empty list rather than
            // null.
            return gson.fromJson(listString, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
        }
        return null;
    }

    public void saveMarketUserId(String userId) {
        checkGlobalPreference();
        globalPrefs.edit().putString(MARKET_USER_ID, userId).apply();
    }

    public String getMarketUserId() {
        checkGlobalPreference();
        return globalPrefs.getString(MARKET_USER_ID, "");
    }

    public List<String> getMarketSearchHistory() {
        checkGlobalPreference();
        List<String> list;
        String listString = globalPrefs.getString(MARKET_SEARCH_HISTORY, "");
        // Same pattern as getSearchHistory, but under the market key, so the two histories never
        // mix.
        if (!TextUtils.isEmpty(listString)) {
            list = gson.fromJson(listString, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
        } else {
            list = null;
        }
        return list;
    }

    public void saveMarketSearchHistory(List<String> list) {
        checkGlobalPreference();
        String listString = gson.toJson(list);
        globalPrefs.edit().putString(MARKET_SEARCH_HISTORY, listString).apply();
    }

    public List<String> getOrderSearchHistory() {
        checkGlobalPreference();
        List<String> list;
        // getOrderSearchHistory and getOrderSearchHistories read the same ORDER_SEARCH_HISTORY
        // key, and both save methods write it, so either pair sees what the other stored.
        String listString = globalPrefs.getString(ORDER_SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(listString)) {
            list = gson.fromJson(listString, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
        } else {
            list = null;
        }
        return list;
    }

    public void saveOrderSearchHistory(List<String> list) {
        checkGlobalPreference();
        String listString = gson.toJson(list);
        globalPrefs.edit().putString(ORDER_SEARCH_HISTORY, listString).apply();
    }

    public List<String> getOrderSearchHistories() {
        checkGlobalPreference();
        List<String> list;
        String listString = globalPrefs.getString(ORDER_SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(listString)) {
            list = gson.fromJson(listString, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
        } else {
            list = null;
        }
        return list;
    }

    public void saveOrderSearchHistories(List<String> list) {
        checkGlobalPreference();
        String listString = gson.toJson(list);
        globalPrefs.edit().putString(ORDER_SEARCH_HISTORY, listString).apply();
    }

    public void saveMarketClipboard(String clipboard) {
        checkGlobalPreference();
        globalPrefs.edit().putString(MARKET_CLIPBOARD, clipboard).apply();
    }

    public String getMarketClipboard() {
        checkGlobalPreference();
        return globalPrefs.getString(MARKET_CLIPBOARD, "");
    }

    public void saveMarketClipboardRandom(String clipboard) {
        checkGlobalPreference();
        // Kept under a key separate from the market clipboard text, so the two values are read and
        // written independently.
        globalPrefs.edit().putString(MARKET_CLIPBOARD_RANDOM, clipboard).apply();
    }

    public String getMarketClipboardRandom() {
        checkGlobalPreference();
        return globalPrefs.getString(MARKET_CLIPBOARD_RANDOM, "");
    }
}
