/*
 * Registers a broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.tortenor.property.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
