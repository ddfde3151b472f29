/*
 * One GATT connection is held per service instance. connect closes any earlier connection, and
 * service discovery starts as soon as the link is up. Characteristic lookups go through the
 * configured service UUID, so enableNotification and write only succeed once the connection exists
 * and its services are known. Subclasses give the UUIDs and prefix, and may hook broadcast to
 * react to events. Unbinding closes the connection.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import java.util.UUID;

/**
 * A serial link over Bluetooth LE: bytes are written to one characteristic and arrive by
 * notification on another. Events are broadcast as actionPrefix + ".ACTION_GATT_CONNECTED",
 * ".ACTION_GATT_DISCONNECTED", ".ACTION_GATT_SERVICES_DISCOVERED" and ".ACTION_DATA_AVAILABLE"
 * (bytes in ".EXTRA_DATA").
 */
abstract class UartService extends Service {

    /**
     * The standard Client Characteristic Configuration descriptor, written to make the remote side
     * send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String actionPrefix;
    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;

    private BluetoothAdapter adapter;
    /**
     * The open connection, or null after close or before the first connect.
     */
    private BluetoothGatt gatt;

    UartService(String actionPrefix, UUID serviceUuid, UUID writeUuid, UUID notifyUuid) {
        this.actionPrefix = actionPrefix;
        this.serviceUuid = serviceUuid;
        this.writeUuid = writeUuid;
        this.notifyUuid = notifyUuid;
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(".ACTION_GATT_CONNECTED", null);
                // Services are discovered right away. Until SERVICES_DISCOVERED is broadcast,
                // characteristic lookups may find nothing.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(".ACTION_GATT_DISCONNECTED", null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // A failed discovery broadcasts nothing, so no caller is told the link is ready.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(".ACTION_GATT_SERVICES_DISCOVERED", null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Only changes of the notify characteristic are forwarded; others on the same link are
            // dropped.
            if (notifyUuid.equals(characteristic.getUuid())) {
                broadcast(".ACTION_DATA_AVAILABLE", characteristic.getValue());
            }
        }
    };

    /**
     * Package-private and overridable so subclasses can act on an event before it is broadcast, as
     * the CSR link does for service discovery.
     */
    void broadcast(String action, byte[] data) {
        Intent intent = new Intent(actionPrefix + action);
        if (data != null) {
            intent.putExtra(actionPrefix + ".EXTRA_DATA", data);
        }
        sendBroadcast(intent);
    }

    /**
     * Must succeed before connect, which returns false while adapter is null.
     */
    public boolean initialize() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        // An earlier connection is closed first, so the service never holds two.
        close();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false makes a direct attempt instead of waiting for the device to come in
        // range.
        gatt = device.connectGatt(this, false, callback);
        return gatt != null;
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Null when not connected, or when the configured service was not found.
     */
    BluetoothGattCharacteristic characteristic(UUID uuid) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    /**
     * Asks the lock to notify what it sends; false when the link has no such characteristic.
     */
    boolean enableNotification() {
        BluetoothGattCharacteristic notify = characteristic(notifyUuid);
        if (notify == null) {
            return false;
        }
        // setCharacteristicNotification only enables delivery on this side; the descriptor write
        // asks the lock to send.
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
        // Without the descriptor, local delivery is still on and the method reports true.
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    boolean write(byte[] value) {
        BluetoothGattCharacteristic target = characteristic(writeUuid);
        if (target == null) {
            return false;
        }
        target.setValue(value);
        // True only means the write was queued; its completion is not awaited.
        return gatt.writeCharacteristic(target);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closes the connection when the last client unbinds.
        close();
        return super.onUnbind(intent);
    }
}
