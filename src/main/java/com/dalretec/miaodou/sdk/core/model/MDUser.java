/*
 * Keeps the signed-in user's record in two places: an in-memory static cache, and a copy of the
 * raw server JSON stored in preferences through NativeCryptUtil.encryptEncode. cacheMDUserInfo
 * writes both after a successful response. getUserInfo reads the cache first and decrypts the
 * stored JSON only when the cache is empty, so a new process can still recover the user. Both
 * paths build the object through parseMDUser, and the key for the stored copy is made once by
 * newPrefsKey and then reused.
 */
package com.dalretec.miaodou.sdk.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.common.util.DateUtil;
import com.dalretec.miaodou.sdk.common.util.NativeCryptUtil;
import com.dalretec.miaodou.sdk.common.util.PreferenceUtil;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MDUser implements Serializable{

    /**
     * Shared in-process cache; volatile so a value set on one thread is seen by others reading
     * getUserInfo.
     */
    private static volatile MDUser mCurrentUser;
    private static final long serialVersionUID = -9074516287065236255L;

    private static final String PREFS_USER_INFO = "md_user_info";
    private static final String PREFS_USER_INFO_KEY = "md_user_info_key";

    private static final SecureRandom KEY_RANDOM = new SecureRandom();

    private String userId;
    private String phoneNumber;
    private String deviceToken;
    private String addTime;
    private String updateTime;
    private String userToken;

    public String getUserId() {
        return userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserToken() {
        return userToken;
    }

    public static void cacheMDUserInfo(Context context, JSONObject jsonObject) {
        // A null response logs the user out: the cache and the stored blob are cleared, but the
        // stored key is kept for the next login.
        if (jsonObject == null) {
            mCurrentUser = null;
            PreferenceUtil.setPrefString(context, PREFS_USER_INFO, "");
        } else {
            JSONObject status = AppUtil.getJsonObject(jsonObject, "status");
            // A status error_code that is not 0, or is missing (it then defaults to -1), changes
            // nothing, so a failed call never overwrites a stored user.
            if (AppUtil.getJsonIntegerValue(status, "error_code", -1) == 0) {
                String key = PreferenceUtil.getPrefString(context, PREFS_USER_INFO_KEY, "");
                if (TextUtils.isEmpty(key)) {
                    key = newPrefsKey();
                    PreferenceUtil.setPrefString(context, PREFS_USER_INFO_KEY, key);
                }
                // The whole response is stored, not just bizobj, so parseMDUser can check the
                // status again when it is read back.
                PreferenceUtil.setPrefString(context, PREFS_USER_INFO, NativeCryptUtil.encryptEncode(key, jsonObject.toString()));
                mCurrentUser = parseMDUser(jsonObject);
            }
        }
    }

    public static MDUser getUserInfo(Context context) {
        if(mCurrentUser != null){
            return mCurrentUser;
        }

        String key = PreferenceUtil.getPrefString(context, PREFS_USER_INFO_KEY, "");
        String str = PreferenceUtil.getPrefString(context, PREFS_USER_INFO, "");
        // If the key or the blob is missing, there is no user, and null is what gets cached.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(str)) {
            mCurrentUser = null;
            return mCurrentUser;
        }

        try {
            mCurrentUser = parseMDUser(new JSONObject(NativeCryptUtil.decryptDecode(key, str)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mCurrentUser;
    }

    private static String newPrefsKey() {
        // The key is four characters longer than the formatted date. Enough random bytes are drawn
        // to cover that many hex digits, then the string is cut to length. For a 15-character date
        // the length is 19, and 10 bytes give 20 hex digits, trimmed to 19.
        int length = 4 + DateUtil.getDate(new Date(), DateUtil.datePattern2).length();
        byte[] bytes = new byte[(length + 1) / 2];
        KEY_RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.substring(0, length);
    }

    private static MDUser parseMDUser(JSONObject jsonObject){
        JSONObject status = AppUtil.getJsonObject(jsonObject, "status");
        MDUser user = null;
        // Returns null unless status.error_code is 0; each field is read from bizobj under the
        // server's key names as they stand.
        if (AppUtil.getJsonIntegerValue(status, "error_code", -1) == 0) {
            JSONObject bizobj = AppUtil.getJsonObject(jsonObject, "bizobj");
            user = new MDUser();
            user.userId = AppUtil.getJsonStringValue(bizobj, "user_id");
            user.phoneNumber = AppUtil.getJsonStringValue(bizobj, "mobile");
            user.deviceToken = AppUtil.getJsonStringValue(bizobj, "mac");
            user.addTime = AppUtil.getJsonStringValue(bizobj, "add_time");
            user.updateTime = AppUtil.getJsonStringValue(bizobj, "upadte_time");
            user.userToken = AppUtil.getJsonStringValue(bizobj, "token");
        }
        return user;
    }
}
