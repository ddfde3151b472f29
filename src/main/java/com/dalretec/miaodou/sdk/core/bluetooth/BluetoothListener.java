package com.dalretec.miaodou.sdk.core.bluetooth;

/**
 * What MDBluetoothManager reports of scanning, connecting and the lock's replies.
 */
public interface BluetoothListener {

    void discovery(Object obj);

    void write_message(byte[] message);

    void read_message(byte[] message, int buffer);

    void not_discovery();

    void not_connected();

    void disconnected();

    void connected();
}
