package com.ralmenix.vdoortr.util;

public class DebugFlags {
    // Enables the debug toasts shown by Toaster
    public static boolean enabled = false;
}
