/*
 * Formats log output. Each message line is prefixed with a box-drawing bar, and the last line can
 * be followed by the calling method, file, line and thread name. A per-thread flag tracks whether
 * getStackTraceTag ran for the current message, because that changes how deep the caller sits in
 * the stack. logLine resets the flag after each message, so a later message that skips tag lookup
 * uses the shallower index.
 */
package com.ralmenix.lxj.biz.util.log;

import android.support.annotation.NonNull;

/**
 * Hides logger details, formats message to be more readable
 * <p/>
 */
public final class BoxedLogPrinter extends LogPrinter.Printer {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Starts true on every thread; it is false only between a getStackTraceTag call and the end of
     * the next logLine on that thread.
     */
    private final ThreadLocal<Boolean> fromOverrideLocal = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return Boolean.TRUE;
        }
    };

    @Override
    protected boolean isLoggable(int priority) {
        // Logger2's level is the threshold, so with level 1 every priority of 1 or more is
        // printed.
        return priority >= Logger2.getLogLevel();
    }

    @Override
    protected String getStackTraceTag(StackTraceElement caller) {
        fromOverrideLocal.set(Boolean.FALSE);
        // The tag comes from the frame stackOffset + 7 deep in a fresh Throwable's trace, for
        // example index 7 when stackOffset is 0.
        int stackIndex = Logger2.stackOffset + 8 - 1;
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        caller = stackTrace[stackIndex];
        return super.getStackTraceTag(caller);
    }

    /**
     * Builds a message similar to
     * <p/>
     * ║ message
     *
     */
    @Override
    protected void logLine(int priority, String tag, @NonNull String message, Throwable t) {
        String[] lines = message.split(LINE_SEPARATOR);
        for (int i = 0, length = lines.length; i < length; i++) {
            if (i == length - 1) {
                // Only the final line carries the method info, so multi-line messages show it
                // once.
                super.logLine(priority, tag, "║" + lines[i] + buildMethodInfo(), null);
            } else {
                super.logLine(priority, tag, "║" + lines[i], null);
            }
        }
        fromOverrideLocal.set(Boolean.TRUE);
    }

    private String buildMethodInfo() {
        String rtn = "";
        try {
            if (!Logger2.showMethod) {
                return "";
            }

            int stackIndex = Logger2.stackOffset + 8 + 1;
            if (fromOverrideLocal.get()) {
                // With stackOffset 0 the frame index is 9 when a tag was looked up for this
                // message and 7 otherwise.
                stackIndex -= 2;
            }

            // Any failure here, such as an index beyond the stack depth, is swallowed by the outer
            // catch and produces no suffix.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[stackIndex];

            StringBuilder builder = new StringBuilder();
            try {
                builder.append(String.format(" ==> %s(%s:%s)", caller.getMethodName(), caller.getFileName(), caller.getLineNumber()));
            } catch (Exception e) {

            }
            if (Logger2.showThread) {
                builder.append(" Thread: ").append(Thread.currentThread().getName());
            }


            if (builder.length() <= 0) {
                return "";
            }

            return builder.toString();
        } catch (Exception e) {

        }

        return rtn;
    }
}
