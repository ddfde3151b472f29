/*
 * Collects static device helpers for the call flow: keyguard state, speaker or earpiece routing,
 * mapping SDP direction words to MediaParameter codes, the forbidden-call check, app label and
 * host app id lookup, and a number check. Most use the Context they are given, while
 * isScreenLocked uses VdoorManager.client(). isCallForbidden reads the two times saved by
 * VdoorClient.setForbiddenTime and compares only hour and minute in the device's time zone through
 * TimeOfDay.
 */
package com.ralmenix.vdoor.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.ralmenix.vdoor.VdoorManager;
import com.ralmenix.vdoortr.manager.CallStatusHelper;
import com.ralmenix.codec.MediaParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceUtil {

    public static boolean isScreenLocked() {
        LogUtil.log("isScreenLocked()");
        return ((KeyguardManager) VdoorManager.client().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    /**
     * Hands-free only turns the speaker on; earpiece mode also routes to the earpiece, binds the
     * volume keys to the voice-call stream and sets in-call mode.
     */
    public static void setSpeakerphone(Activity activity, boolean isHands) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (isHands) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 将媒体方向转换为代码，未知方向返回 -1
     */
    public static int toDirectionCode(String id, String direction) {
        // The starting value is always replaced by the switch: sendonly gives DIRECT_SENDONLY and
        // any unlisted word gives -1. A null direction throws NullPointerException at the switch.
        int code = MediaParameter.DIRECT_SENDRECV;
        LogUtil.log(id + "'s dir is " + direction);
        switch (direction) {
            case "sendrecv":
                code = MediaParameter.DIRECT_SENDRECV;
                break;
            case "sendonly":
                code = MediaParameter.DIRECT_SENDONLY;
                break;
            case "recvonly":
                code = MediaParameter.DIRECT_RECVONLY;
                break;
            case "inactive":
                code = MediaParameter.DIRECT_INACTIVE;
                break;
            default:
                code = -1;
                break;
        }
        return code;
    }

    public static boolean isCallForbidden() {
        boolean isForbiden = false;
        // Missing keys read as -1, so if setForbiddenTime was never called there is no
        // restriction.
        long startTime = Prefs.getLong(Constants2.KEY_FORBIDEN_START_TIME, -1);
        long stopTime = Prefs.getLong(Constants2.KEY_FORBIDEN_STOP_TIME, -1);

        if (-1 == startTime && -1 == stopTime) {//相等没有时间段，全0，一天时间；其他：时间段设置
            LogUtil.log("call is forbiden no time.");
        } else if (0 == startTime && 0 == stopTime) {
            LogUtil.log("call is forbiden all the time.");
            isForbiden = true;
        } else {//forbiden time
            // Reached by any other pair, including one with a single -1, which TimeOfDay reads as
            // the instant just before the epoch in local time. Equal nonzero start and stop times
            // give an empty window, so calls are never forbidden.
            TimeOfDay now = new TimeOfDay(System.currentTimeMillis());
            TimeOfDay start = new TimeOfDay(startTime);
            TimeOfDay stop = new TimeOfDay(stopTime);
            // This test compares times of day, not full millis. Start is inclusive and stop
            // exclusive: 09:00 to 18:00 forbids minutes 540 to 1079. 22:00 to 07:00 wraps: 1320
            // and later, or before 420.
            if (start.getMinutesOfDay() <= stop.getMinutesOfDay()) {
                if (now.getMinutesOfDay() >= start.getMinutesOfDay() && now.getMinutesOfDay() < stop.getMinutesOfDay()) {
                    isForbiden = true;
                }
            } else {
                if (now.getMinutesOfDay() >= start.getMinutesOfDay() || now.getMinutesOfDay() < stop.getMinutesOfDay()) {
                    isForbiden = true;
                }
            }
        }

        return isForbiden;
    }

    /**
     * Returns null only when the package lookup fails; exceptions from the label resource lookup
     * are not caught.
     */
    public static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Uses the HOST_APP_ID meta-data string when present; missing meta-data, a missing or
     * non-string entry, or a failed lookup all give the package name.
     */
    public static String getHostAppId(Context context) {
        String hostAppId = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai && null != ai.metaData) {
                hostAppId = ai.metaData.getString("HOST_APP_ID");
                if (null == hostAppId) {
                    hostAppId = context.getPackageName();
                }
            } else {
                hostAppId = context.getPackageName();
            }
        } catch (PackageManager.NameNotFoundException e) {
            hostAppId = context.getPackageName();
        }
        return hostAppId;
    }

    private static class TimeOfDay {
        private int minutesOfDay;

        /**
         * Formats the instant in the default time zone and keeps hour*60+minute, from 0 to 1439;
         * 18:30 gives 1110.
         */
        public TimeOfDay(long time) {

            SimpleDateFormat format = new SimpleDateFormat("HH");
            Date date = new Date(time);
            String timeStr = format.format(date);
            int hour = Integer.valueOf(timeStr);

            format = new SimpleDateFormat("mm");
            timeStr = format.format(date);
            int minute = Integer.valueOf(timeStr);

            minutesOfDay = hour * 60 + minute;
            LogUtil.log("Hour = " + hour + ", Minute = " + minute);
            LogUtil.log("Sum = " + minutesOfDay);
        }

        public int getMinutesOfDay() {
            return minutesOfDay;
        }
    }

    /**
     * True for a door number per CallStatusHelper or for any string over 20 characters: 21
     * characters is invalid, 20 is not.
     */
    public static boolean isInvalidNumber(String nextMessage) {
        return CallStatusHelper.getInstance().isDoorNumber(nextMessage) || nextMessage.length() > 20;
    }
}
