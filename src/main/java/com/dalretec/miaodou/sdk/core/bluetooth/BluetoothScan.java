/*
 * One shared instance runs at most one classic discovery at a time, and each call to start
 * replaces the handler, the wanted keys and the flags. Device, start and finish events arrive
 * through one receiver that is registered while a search runs. A match reports 1001 and cancels
 * discovery. The finish event that follows then unregisters the receiver without a 1002, because
 * found is already set. A search that cannot start, or that ends without a match, unregisters and
 * reports 1002.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.common.util.KeyUtil;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

import java.util.Collections;
import java.util.List;

/**
 * Looks for a lock among the Bluetooth devices in reach. The first device whose address is the
 * address of a wanted key is reported as message 1001 with that key; a search that ends without
 * one is reported as 1002. A search for binding reports the first device whose name a lock gives.
 */
public class BluetoothScan {

    /**
     * Holds the application context, so the singleton never keeps an activity alive.
     */
    private static BluetoothScan instance;

    private final Context context;
    private Handler handler;
    private List<MDVirtualKey> wanted;
    private boolean forBind;
    /**
     * Set by the first match; later devices of the same search are ignored, so at most one 1001 is
     * sent per search.
     */
    private boolean found;
    private boolean registered;
    /**
     * A finish event only counts after a start event has been seen. A finish caused by cancelling
     * an earlier discovery in start() is therefore not taken as the end of the new search.
     */
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && !found) {
                    onDevice(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
                started = true;
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction()) && started) {
                // Unregisters whether or not a match was reported. 1002 follows only when nothing
                // matched.
                finish();
                if (!found) {
                    handler.obtainMessage(1002).sendToTarget();
                }
            }
        }
    };

    private BluetoothScan(Context context) {
        this.context = context;
    }

    public static BluetoothScan getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothScan(context.getApplicationContext());
        }
        return instance;
    }

    public void doDiscovery(Handler handler) {
        // Searches for any key of the agent's key list.
        start(handler, MiaodouKeyAgent.keyList, false);
    }

    public void doDiscovery(Handler handler, MDVirtualKey key) {
        start(handler, Collections.singletonList(key), false);
    }

    public void doDiscoveryForBind(Handler handler, boolean bleEnabled) {
        start(handler, null, true);
    }

    /**
     * Resets every per-search field before anything can fail, so a 1002 sent early still goes to
     * this call's handler.
     */
    private void start(Handler handler, List<MDVirtualKey> keys, boolean bind) {
        this.handler = handler;
        this.wanted = keys;
        this.forBind = bind;
        this.found = false;
        this.started = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or Bluetooth off, the search fails at once and no receiver is
        // registered.
        if (adapter == null || !adapter.isEnabled()) {
            handler.obtainMessage(1002).sendToTarget();
            return;
        }
        // The registered flag keeps the receiver from being registered twice when a new search
        // starts before the last one finished.
        if (!registered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        // When discovery cannot start, no finish event will come, so the receiver is removed here
        // and 1002 is sent directly.
        if (!adapter.startDiscovery()) {
            finish();
            handler.obtainMessage(1002).sendToTarget();
        }
    }

    private void onDevice(BluetoothDevice device) {
        if (forBind) {
            String name = device.getName();
            // In bind mode the device itself is reported, and only when KeyUtil.checkBindDevice
            // accepts its name. Devices without a name are skipped.
            if (name != null && KeyUtil.checkBindDevice(name)) {
                report(device);
            }
            return;
        }
        if (wanted == null) {
            return;
        }
        // The address loses its colons and is compared ignoring case, so AA:BB:CC:DD:EE:FF matches
        // a key address of aabbccddeeff. The first wanted key in list order wins.
        String address = device.getAddress().replace(":", "");
        for (MDVirtualKey key : wanted) {
            if (key != null && key.address != null && key.address.equalsIgnoreCase(address)) {
                report(key);
                return;
            }
        }
    }

    private void report(Object result) {
        found = true;
        // Cancelling discovery brings the finish event that unregisters the receiver.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        handler.obtainMessage(1001, result).sendToTarget();
    }

    private void finish() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
