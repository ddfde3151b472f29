/*
 * Delivers the broadcasts that EventBroadcaster sends to subclasses. Both sides build the same
 * action string from VdoorKit's package name, and onReceive unpacks an integer code plus state and
 * message extras into onResult.
 */
package com.ralmenix.vdoortr.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralmenix.vdoortr.VdoorKit;

public abstract class TRServiceReceiver extends BroadcastReceiver {

    private static String action = VdoorKit.getPackageName() + ".vdoortr.core.receiver.action";
    private final String tag = TRServiceReceiver.class.getSimpleName();

    public static String getAction() {
        // Rebuild the action if the package name was still empty or null at class init
        if (action.equals(".vdoortr.core.receiver.action") || action.equals("null.vdoortr.core.receiver.action")) {
            action = VdoorKit.getPackageName() + ".vdoortr.core.receiver.action";
        }
        return action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing CODE_NAME becomes -1, which none of EventBroadcaster's methods send, since
            // they use only 1 to 5.
            int name = intent.getIntExtra("CODE_NAME", -1);
            String message = intent.getStringExtra("CODE_MESSAGE");
            String state = intent.getStringExtra("CODE_STATE");
            // A null message is passed on as an empty string, but a null state is passed through
            // as null.
            onResult(context, name, state, message != null ? message : "");
        }
    }

    public abstract void onResult(Context context, int code, String eventName, String errorMessage);
}
