/*
 * Holds the application-wide context for the kit and sets up shared modules at startup. init
 * stores the Application and reads the debug flag from the manifest's debuggable bit. It then
 * initialises Prefs, turns logging on or off and sets the content provider authority. Other
 * classes reach the context afterwards through getContext. setServerUrl and getServerUrl keep the
 * platform address in Prefs, and changing that address wipes the cached database tables.
 */
package com.ralmenix.vdoortr;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ralmenix.vdoortr.manager.DatabaseHelper;
import com.ralmenix.vdoortr.manager.ProcessManager;
import com.ralmenix.vdoortr.util.Prefs;
import com.ralmenix.vdoortr.util.ProviderFactory;
import com.ralmenix.vdoortr.util.Tr069Log;
import com.ralmenix.vdoortr.core.database.AppContentProvider;

/**
 * Kit 入口
 */
public class VdoorKit {

    private static Application application;
    private static Context appContext;
    private static boolean debug = false;
    private static String packageName; // 用户包名

    /**
     * 初始化入口
     */
    public static void init(Application app) {
        application = app;
        appContext = application.getApplicationContext();
        // initModules must run after appContext is set, because it reads the application info and
        // initialises Prefs from that context.
        initModules();

        packageName = application.getPackageName();

        Tr069Log.debug("VdoorTRKit", "User packagename -> "+packageName);
    }

    /**
     * 设置服务器地址
     */
    public static void setServerUrl(String urlString) {
        if (urlString == null || TextUtils.isEmpty(urlString)) {
            return;
        }

        // The stored value is compared against an empty default, so the first address ever stored
        // also triggers clearAll.
        String existServerUrl = Prefs.getString("key_server_url","");
        if (!existServerUrl.equals(urlString)) {
            Tr069Log.debug("VdoorTRKit", "平台地址发生切换,清除数据库信息...");
            DatabaseHelper.getInstance().clearAll(); // 清除数据库数据
        }

        Prefs.putString("key_server_url", urlString);
    }

    /**
     * 获取服务器地址
     */
    public static String getServerUrl() {
       // Returns the stored address, or the built-in default when none has been saved.
       return Prefs.getString("key_server_url", "https://platform.example:8443/service/terminalHandle");
    }

    private static void initModules() {
        // True only when the manifest marks the app debuggable; this flag alone decides whether
        // Tr069Log writes output.
        debug = appContext.getApplicationInfo() != null &&
                (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        Prefs.init(appContext);
        Tr069Log.setEnabled(debug);
        AppContentProvider.setAuthority(ProviderFactory.create(application));
    }

    public static void stopProcess() {
        ProcessManager.getInstance().stopCurrentStep();
    }


    public static Context getContext() {
        // Rebuilds the context lazily when application was set but appContext is still null;
        // before init this returns null.
        if (appContext == null && application != null) {
            appContext = application.getApplicationContext();
        }
        return appContext;
    }

    public static String getPackageName() {
        return packageName;
    }

}
