/*
 * Helpers that read app settings. Login values and the talkback flag come from the shared
 * preferences in PrefsUtils, while the host app id and other values come from the application's
 * manifest meta-data, with fallbacks when those entries are missing.
 */
package com.ralmenix.lxj.biz.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 对讲是否打开
     */
    public static boolean isTalkbackOpen() {
        // True only when the stored flag is exactly "1"; an absent flag reads as "0" and gives
        // false.
        return "1".equals(PrefsUtils.getString("TalkbackOpenFlag","0"));
    }

    /**
     * 获取登录账号
     */
    public static String getAccount() {

        return PrefsUtils.getString("account","");
    }

    /**
     * 获取token
     */
    public static String getToken() {

        return PrefsUtils.getString("token","1234567890123456789");
    }

    /**
     * 获取host app id
     */
    public static  String getHostAppId(Context context){
        // Falls back to the package name in three cases: the lookup throws, there is no meta-data
        // bundle, or the bundle has no HOST_APP_ID entry.
        String  hostAppId = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (applicationInfo == null || applicationInfo.metaData == null) {
                hostAppId = context.getPackageName();
            }else if (applicationInfo.metaData.getString("HOST_APP_ID") == null) {
                hostAppId = context.getPackageName();
            } else {
                hostAppId = applicationInfo.metaData.getString("HOST_APP_ID");
            }

        } catch (PackageManager.NameNotFoundException e) {
            hostAppId = context.getPackageName();
        }
        return hostAppId;
    }


    /**
     * A text value of the manifest's application meta-data, or defValue when it is absent.
     */
    public static String getMetaData(Context context, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // String.valueOf lets non-text meta-data values through, so an integer entry 5 comes
            // back as "5"; a lookup failure is logged and also yields defValue.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defValue;
    }
}
