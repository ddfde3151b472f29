/*
 * Keeps one process-wide stack of open activities so callers can finish the top one, unwind to a
 * given activity class, finish all of them, or quit the app. Only pushActivity creates the shared
 * static stack, so it must run before any other method that reads the stack.
 */
package com.tortenor.property;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

public class ActivityStackManager {

    private static Stack<Activity> activityStack;
    private static ActivityStackManager instance;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    //获取当前Activity（堆栈中最后一个压入的）
    public Activity getTopActivity() {
        return !activityStack.empty() ? activityStack.lastElement() : null;
    }

    //Activity压入栈
    public void pushActivity(Activity act) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(act);
    }

    /**
     * Finishes activities from the top down until the top one's class equals cls exactly, so a
     * subclass does not match. With A, B, C pushed, popUntil(A.class) finishes C, then B, and
     * leaves A. With no match, the stack ends empty.
     */
    public void popUntil(Class cls) {
        Activity act;
        while ((act = getTopActivity()) != null && !act.getClass().equals(cls)) {
            finishActivity(act);
        }
    }

    //结束所有Activity
    public void finishAllActivities() {
        Activity act;
        while ((act = getTopActivity()) != null) {
            finishActivity(act);
        }
    }

    //退出应用程序
    public void exitApp(Context context) {
        try {
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    public int getStackSize() {
        return activityStack != null ? activityStack.size() : 0;
    }
}
