/*
 * Allows a click only if 3000 ms have passed since the previous call; every call, allowed or not,
 * restarts that interval.
 */
package com.tortenor.property.stats;

public class ClickThrottle {
    private static long lastClickTime=0;
    private static final int INTERVAL_MS = 3000;        //防重复点击间隔时间(单位:毫秒)

    public static boolean allowClick() {
        long time = System.currentTimeMillis();
        boolean allow = (time - lastClickTime >= INTERVAL_MS);
        lastClickTime = time;
        return allow;
    }

}
