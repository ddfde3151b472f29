/*
 * Runs a looper thread for decoding and hands out its DecodeHandler; getHandler blocks on a
 * one-shot latch that run releases right after building the handler, so the thread must be started
 * first.
 */
package com.h.capture.decode;

import android.os.Handler;
import android.os.Looper;

import com.h.capture.CaptureActivity2;

import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, through its DecodeHandler.
 */
final class DecodeThread extends Thread {

    private final CaptureActivity2 activity;
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity2 activity) {
        this.activity = activity;
    }

    Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the handler may still be null here, since the latch was
            // never passed.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity);
        handlerReady.countDown();
        Looper.loop();
    }
}
