/*
 * Stand-in for the JPush push SDK (cn.jpush, a push service that is not rebuilt): no connection to
 * a push server. The push state (stopped or not, alias) is kept here, and deliverNotification /
 * openNotification hand a message to the app's own receivers the way the SDK does: a broadcast
 * with the SDK's actions and extras to each receiver of the app that filters that action.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean initialized;
    private static boolean stopped;
    private static int nextNotificationId = 1;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static boolean getConnectionState(Context context) {
        return initialized && !stopped;
    }

    /** Answers success (code 0) while connected, else 6002 (timed out), as the SDK does. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) callback.gotResult(getConnectionState(context) ? 0 : 6002, alias, null);
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onFragmentResume(Context context, String name) {
    }

    public static void onFragmentPause(Context context, String name) {
    }

    /** A notification pushed to this device; returns its id, or -1 while push is stopped. */
    public static int deliverNotification(Context context, String alert, String extra) {
        if (!initialized || stopped) return -1;
        int id = nextNotificationId++;
        send(context, ACTION_NOTIFICATION_RECEIVED, id, alert, extra);
        return id;
    }

    /** The person taps the notification. */
    public static void openNotification(Context context, int id, String alert, String extra) {
        send(context, ACTION_NOTIFICATION_OPENED, id, alert, extra);
    }

    private static void send(Context context, String action, int id, String alert, String extra) {
        Intent intent = new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extra);
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            Intent explicit = new Intent(intent);
            explicit.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            context.sendBroadcast(explicit);
        }
    }
}
