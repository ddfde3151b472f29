package com.ralmenix.codec.rtc.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread that runs the peer connection calls in the order they were handed in.
 */
public class TaskExecutor {
    private ExecutorService executor;

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "webrtc-session");
                t.setDaemon(true);
                return t;
            });
        }
    }

    /** Runs nothing once stopped. */
    public synchronized void execute(Runnable task) {
        if (executor != null) {
            executor.execute(task);
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
