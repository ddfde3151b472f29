package com.dalretec.miaodou.sdk.core.bluetooth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * The serial link of CSR locks (one characteristic FFE1 of service FFE0 both ways); it notifies
 * as soon as its services are found.
 */
public class CSRUartService extends UartService {

    private static final UUID SERIAL = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    public CSRUartService() {
        super("com.hm.csrUART", UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), SERIAL, SERIAL);
    }

    public class LocalBinder extends Binder {
        public CSRUartService getService() {
            return CSRUartService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    void broadcast(String action, byte[] data) {
        if (".ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            enableNotification();
        }
        super.broadcast(action, data);
    }

    public void writeValues(byte[] value) {
        write(value);
    }
}
