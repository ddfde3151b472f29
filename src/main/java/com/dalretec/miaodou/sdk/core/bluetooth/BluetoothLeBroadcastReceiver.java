/*
 * Forwards the UART services' broadcasts to a single handler. Actions are matched by their suffix
 * only, so the same receiver works whatever prefix the sending service uses.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Turns the LE links' broadcasts into MDBluetoothManager's messages: 10001 connected, 10002
 * disconnected, 10000 bytes received (arg1 their count).
 */
public class BluetoothLeBroadcastReceiver extends BroadcastReceiver {

    private final Handler handler;

    public BluetoothLeBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // The prefix is everything before the last dot, for example com.nordicsemi.nrfUART for
        // com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE. The data extra's key is built from it the
        // same way the sender builds it.
        String prefix = action.substring(0, action.lastIndexOf('.'));
        if (action.endsWith(".ACTION_GATT_CONNECTED")) {
            handler.obtainMessage(10001).sendToTarget();
        } else if (action.endsWith(".ACTION_GATT_DISCONNECTED")) {
            handler.obtainMessage(10002).sendToTarget();
        } else if (action.endsWith(".ACTION_DATA_AVAILABLE")) {
            byte[] data = intent.getByteArrayExtra(prefix + ".EXTRA_DATA");
            if (data != null) {
                // arg2 is unused; the receiver of 10000 takes the bytes from obj.
                handler.obtainMessage(10000, data.length, -1, data).sendToTarget();
            }
        }
    }
}
