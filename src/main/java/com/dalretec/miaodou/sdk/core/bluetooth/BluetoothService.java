/*
 * Each connect supersedes the previous one. The public methods all close the current socket under
 * the object's lock and clear worker. A new worker thread then opens an RFCOMM socket and, if it
 * is still the current worker, stores the socket, reports 3 and stays in a blocking read loop that
 * reports each block. Attempts that have been superseded close their own socket and report
 * nothing. write uses whatever socket is stored.
 */
package com.dalretec.miaodou.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial (SPP) link to a classic Bluetooth lock. State changes go to the handler as message 1
 * with arg1 3 (connected), 4 (could not connect) or 5 (link lost); each block read as message 2
 * with its length and bytes.
 */
public class BluetoothService {

    /**
     * The standard Serial Port Profile UUID.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private BluetoothSocket socket;
    /**
     * The thread of the latest connect. A finishing attempt compares itself with this field to
     * know whether it is still wanted.
     */
    private Thread worker;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * Drops any link, ready for a new connect.
     */
    public synchronized void start() {
        closeSocket();
    }

    public synchronized void stop() {
        closeSocket();
    }

    public synchronized void open_cancel() {
        closeSocket();
    }

    public synchronized void connect(final String address) {
        // Clearing worker here makes any earlier attempt still connecting discard its result.
        closeSocket();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket newSocket = null;
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // Discovery is cancelled first because a running discovery makes RFCOMM
                    // connects slow or unreliable.
                    adapter.cancelDiscovery();
                    // An invalid address makes getRemoteDevice throw IllegalArgumentException,
                    // which is reported as failure 4 like a refused connect.
                    newSocket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT);
                    newSocket.connect();
                } catch (IOException | IllegalArgumentException e) {
                    if (newSocket != null) {
                        try {
                            newSocket.close();
                        } catch (IOException closeError) {
                            // already closed
                        }
                    }
                    synchronized (BluetoothService.this) {
                        // Only the current attempt reports its failure; a superseded one ends
                        // silently.
                        if (worker == Thread.currentThread()) {
                            handler.obtainMessage(1, 4, -1).sendToTarget();
                        }
                    }
                    return;
                }
                synchronized (BluetoothService.this) {
                    // A stop or a new connect came in while this socket was connecting, so the
                    // socket is closed instead of being stored.
                    if (worker != Thread.currentThread()) {
                        try {
                            newSocket.close();
                        } catch (IOException e) {
                            // already closed
                        }
                        return;
                    }
                    socket = newSocket;
                }
                // Sent outside the lock. read then occupies this worker thread until the stream
                // ends.
                handler.obtainMessage(1, 3, -1).sendToTarget();
                read(newSocket);
            }
        });
        worker.start();
    }

    private void read(BluetoothSocket link) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = link.getInputStream();
            int count;
            // The loop ends on end of stream or on a zero count. Each block is copied because the
            // 1024-byte buffer is reused for the next read.
            while ((count = in.read(buffer)) > 0) {
                byte[] block = new byte[count];
                System.arraycopy(buffer, 0, block, 0, count);
                handler.obtainMessage(2, count, -1, block).sendToTarget();
            }
        } catch (IOException e) {
            // the link is gone
        }
        // Sent whenever the read loop ends, including when stop or a new connect closed the socket
        // from another thread and the read threw.
        handler.obtainMessage(1, 5, -1).sendToTarget();
    }

    /**
     * Holding the lock keeps the socket from being closed or replaced during the write. Before a
     * link is up, data is dropped silently.
     */
    public synchronized void write(byte[] data) {
        if (socket == null) {
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException e) {
            // A write failure is reported as link lost (5), but the socket stays stored until a
            // later close.
            handler.obtainMessage(1, 5, -1).sendToTarget();
        }
    }

    /**
     * Only ever called with the lock held, from the public synchronized methods.
     */
    private void closeSocket() {
        worker = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            socket = null;
        }
    }
}
