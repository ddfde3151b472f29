package com.ralmenix.lxj.biz.util.log;

import android.support.annotation.NonNull;

public class Logger2 {
    /**
     * This default applies until init or setLogLevel runs. A line prints only when its priority is
     * at least this value.
     */
    private static int logLevel = 8;
    private static BoxedLogPrinter printer;

    public static boolean showThread = true;
    /**
     * Extra stack frames to skip when a caller wraps Logger2. BoxedLogPrinter uses it to find the
     * reported method.
     */
    public static int stackOffset = 0;
    public static boolean showMethod = true;

    public static void init(boolean isDebug, int level) {
        // Each call sets the threshold and then installs a new BoxedLogPrinter in place of the
        // previous one.
        setLogLevel(isDebug, level);
        printer = new BoxedLogPrinter();
        LogPrinter.setPrinter(printer);
    }

    public static void setLogLevel(boolean isDebug, int level) {
        // Level 1 or debug mode forces 1, which lets every priority of 1 or more through.
        // Otherwise level is used as given.
        if (level == 1) {
            logLevel = 1;
        } else {
            logLevel = isDebug ? 1 : level;
        }
    }

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * Log VERBOSE level content.
     * You can optionally provide args to format the content.
     *
     * @param message Content to log
     * @param objs    Optional format args
     */
    public static void logVerbose(String message, Object... objs) {
        LogPrinter.verbose(nonNullTag(message), objs);
    }

    /**
     * Log DEBUG level content.
     * You can optionally provide args to format the content.
     *
     * @param message Content to log
     * @param objs    Optional format args
     */
    public static void logDebug(String message, Object... objs) {
        LogPrinter.debug(nonNullTag(message), objs);
    }

    /**
     * Log INFO level content.
     * You can optionally provide args to format the content.
     *
     * @param message Content to log
     * @param objs    Optional format args
     */
    public static void logInfo(String message, Object... objs) {
        LogPrinter.info(nonNullTag(message), objs);
    }

    /**
     * Log WARN level content.
     * You can optionally provide args to format the content.
     *
     * @param message Content to log
     * @param objs    Optional format args
     */
    public static void logWarn(String message, Object... objs) {
        LogPrinter.warn(nonNullTag(message), objs);
    }


    @NonNull
    public static String nonNullTag(String input) {
        // Keeps LogPrinter from receiving a null message. A null is printed as the text "null".
        return input == null ? "null" : input;
    }

}
