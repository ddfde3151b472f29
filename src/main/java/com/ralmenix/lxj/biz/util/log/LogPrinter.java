/*
 * Static front end for logging: each level method passes its priority to one shared Printer, which
 * filters the call, formats the message and picks a tag from the call stack. Until setPrinter is
 * called, or after it is given null, every call is dropped.
 */
package com.ralmenix.lxj.biz.util.log;

import android.util.Log;

/**
 * Hands log calls to the installed Printer; nothing is printed until one is set.
 */
public class LogPrinter {

    private static Printer printer;

    public static void setPrinter(Printer newPrinter) {
        printer = newPrinter;
    }

    public static void verbose(String message, Object... args) {
        log(Log.VERBOSE, message, args);
    }

    public static void debug(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void info(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public static void warn(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    private static void log(int priority, String message, Object... args) {
        if (printer != null) {
            printer.log(priority, message, args);
        }
    }

    /**
     * Formats a message with its args (when there are any) and prints it under the tag of the
     * calling class.
     */
    public static abstract class Printer {

        protected boolean isLoggable(int priority) {
            return true;
        }

        protected String getStackTraceTag(StackTraceElement caller) {
            String className = caller.getClassName();
            // For example, com.a.b.Foo$Inner gives Foo$Inner and then Foo; a name that starts with
            // $ is kept whole, because inner must be above 0 to cut it.
            String tag = className.substring(className.lastIndexOf('.') + 1);
            int inner = tag.indexOf('$');
            return inner > 0 ? tag.substring(0, inner) : tag;
        }

        protected void logLine(int priority, String tag, String message, Throwable t) {
            Log.println(priority, tag, t == null ? message : message + '\n' + Log.getStackTraceString(t));
        }

        void log(int priority, String message, Object... args) {
            if (!isLoggable(priority)) {
                return;
            }
            // With no args the message is printed unchanged, so a lone % passes through; with args
            // the message goes through String.format.
            String text = args != null && args.length > 0 ? String.format(message, args) : message;
            StackTraceElement[] stack = new Throwable().getStackTrace();
            // Frame 0 is this method, 1 is LogPrinter.log, 2 is the level method and 3 is the code
            // that logged; a shorter stack falls back to its last frame.
            String tag = getStackTraceTag(stack[stack.length > 3 ? 3 : stack.length - 1]);
            logLine(priority, tag, text, null);
        }
    }
}
