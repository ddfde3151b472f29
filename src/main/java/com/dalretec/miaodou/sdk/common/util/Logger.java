package com.dalretec.miaodou.sdk.common.util;

import android.util.Log;

/**
 * Helper class for logging methods.
 * This class is used to have an on/off switch for debug and verbose logging in the application. Calling
 * {@link #setDebuggable(boolean)} with true forces debug logging on.
 */
public class Logger {
	/**
	 * Prefix
	 */
	private static String logPrefix = "LockSdk_";
	/**
	 * Indicates whether or not debug and verbose logging is on.
	 */
	private static boolean debuggable = false;

	/**
	 * Don't use this when obfuscating class names!
	 */
	public static String makeLogTag(Class clazz) {
		return makeLogTag(clazz.getSimpleName());
	}

	public static String makeLogTag(String str) {
		int len = logPrefix.length();
		if (str.length() > 23 - len) {
			return logPrefix + str.substring(0, 23 - len - 1);
		}
		return logPrefix + str;
	}

	/**
	 * Turn on/off Logging
	 * 
	 * @param debug
	 *            true to enable debug logging
	 */
	public static void setDebuggable(boolean debug) {
		debuggable = debug;
	}

	public static void LOGD(String tag, String message) {
		if (debuggable || Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, message);
		}
	}

	public static void LOGD(String tag, String message, Throwable cause) {
		if (debuggable || Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, message, cause);
		}
	}

	public static void LOGV(String tag, String message) {
		if (debuggable && Log.isLoggable(tag, Log.VERBOSE)) {
			Log.v(tag, message);
		}
	}

	public static void LOGV(String tag, String message, Throwable cause) {
		if (debuggable && Log.isLoggable(tag, Log.VERBOSE)) {
			Log.v(tag, message, cause);
		}
	}

	public static void LOGI(String tag, String message) {
		Log.i(tag, message);
	}

	public static void LOGI(String tag, String message, Throwable cause) {
		Log.i(tag, message, cause);
	}

	public static void LOGW(String tag, String message) {
		Log.w(tag, message);
	}

	public static void LOGW(String tag, String message, Throwable cause) {
		Log.w(tag, message, cause);
	}

	public static void LOGE(String tag, String message) {
		Log.e(tag, message);
	}

	public static void LOGE(String tag, String message, Throwable cause) {
		Log.e(tag, message, cause);
	}

	private Logger() {
	}

	public static void setLogPrefix(String prefix) {
		Logger.logPrefix = prefix;
	}
}
