/*
 * Holds the process-wide Application and sets up the SDK from it. init stores the Application and
 * initialises VdoorKit and Prefs. It then registers the controller receiver only when the process
 * name equals the package name. client hands the stored Application to other classes and throws
 * until init has run, so init must be called first. setIsDebug switches both logging paths
 * together, and release undoes the receiver registration.
 */
package com.ralmenix.vdoor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.ralmenix.vdoor.receiver.VdoorControllerReceiver;
import com.ralmenix.vdoor.util.LogUtil;
import com.ralmenix.vdoor.util.Prefs;
import com.ralmenix.vdoortr.VdoorKit;
import com.ralmenix.vdoortr.util.Tr069Log;

import java.util.List;

/**
 * 应用上下文
 */
public class VdoorManager {

    private static Application mApplication;

    /**
     * 初始化
     */
    public static void init(Application application) {
        mApplication = application;
        VdoorKit.init(application);
        Prefs.init(application);

        if (isMainProcess(application)) {
            VdoorControllerReceiver.register(application);
        } else {
            LogUtil.warn("current process is not main process");
        }
    }

    public static void setIsDebug(boolean isDebug) {
        LogUtil.setDebug(isDebug);
        Tr069Log.setEnabled(isDebug);
    }

    private static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        // If no running process matches this pid, the process name is null and equals returns
        // false. The process is then treated as secondary and the receiver is not registered.
        return packageName.equals(processName);
    }

    private static String getCurrentProcessName(Context context) {
        final ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos =
                am.getRunningAppProcesses();
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                // Matches this process by pid. A matching entry with a null name is skipped and
                // the loop keeps searching.
                if (processInfo.pid == android.os.Process.myPid()) {
                    if (processInfo.processName != null) {
                        LogUtil.debug("current process name is " + processInfo.processName);
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }

    public static Application client() {
        if (mApplication != null) {
            return mApplication;
        }
        throw new IllegalStateException("必须先调用VdoorKit.init()");
    }

    public static void release() {
        VdoorControllerReceiver.unregister(mApplication);
    }
}
