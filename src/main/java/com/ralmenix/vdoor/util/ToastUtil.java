/*
 * Shows toasts with VdoorManager.client() as the Context; show takes a Toast length constant,
 * which showShort and showLong fix.
 */
package com.ralmenix.vdoor.util;

import android.widget.Toast;

import com.ralmenix.vdoor.VdoorManager;

public class ToastUtil {

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void show(String message, int length) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(VdoorManager.client(), message, length).show();
    }
}
