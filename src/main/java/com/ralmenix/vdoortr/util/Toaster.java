/*
 * Shows a short toast through VdoorKit's context, but only when DebugFlags.enabled is set and the
 * message is non-empty.
 */
package com.ralmenix.vdoortr.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralmenix.vdoortr.VdoorKit;

public class Toaster {

    public static void showInDebug(String message) {
        if (DebugFlags.enabled) {
            if (message != null && !TextUtils.isEmpty(message)) {
                Toast.makeText(VdoorKit.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
