/*
 * Nordic UART wiring: writes go to characteristic 6e400002, lock data arrives by notification on
 * 6e400003 of service 6e400001, and events carry the prefix com.nordicsemi.nrfUART.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * The Nordic UART link of NRF locks.
 */
public class NRFUartService extends UartService {

    public NRFUartService() {
        super("com.nordicsemi.nrfUART",
                UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"),
                UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"),
                UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
    }

    public class LocalBinder extends Binder {
        public NRFUartService getService() {
            return NRFUartService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Unlike the CSR link, notification is not turned on when services are found, so the caller
     * must call this first. A missing characteristic is broadcast as DEVICE_DOES_NOT_SUPPORT_UART.
     */
    public void enableTXNotification() {
        if (!enableNotification()) {
            broadcast(".DEVICE_DOES_NOT_SUPPORT_UART", null);
        }
    }

    public void writeRXCharacteristic(byte[] value) {
        // The same broadcast is sent when the write characteristic is missing or when
        // writeCharacteristic refuses to queue the write.
        if (!write(value)) {
            broadcast(".DEVICE_DOES_NOT_SUPPORT_UART", null);
        }
    }
}
