/*
 * Runs one shared countdown that calls a callback after a given number of seconds. The singleton
 * holds a single Timer and task, and start stops any earlier countdown first, so only the latest
 * callback can fire. The task ticks once a second under the object's lock and calls the callback
 * outside the lock.
 */
package com.ralmenix.vdoor.util;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {

    private static final String TAG = CountdownTimer.class.getSimpleName();
    private static CountdownTimer instance;
    private Timer timer;
    private TimerTask timerTask;
    private int remaining;
    private boolean running = false;
    private TimeoutCallback callback;

    private CountdownTimer() {
    }

    public static CountdownTimer getInstance() {
        if (instance == null) {
            instance = new CountdownTimer();
        }
        return instance;
    }

    /**
     * Ticks come at once and then every 1000 ms; each lowers remaining, and the timeout fires on
     * the tick that takes it below zero. With 3, ticks give 2, 1, 0, -1, so the callback runs on
     * the fourth tick, about 3 seconds after start; 0 fires on the first tick.
     */
    public synchronized void start(int timeoutSeconds, TimeoutCallback callback) {
        LogUtil.log(TAG, "开始计时");
        stop();
        running = true;
        remaining = timeoutSeconds;
        this.callback = callback;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                TimeoutCallback timeoutCallback;
                synchronized (CountdownTimer.this) {
                    // A task already running when start or stop replaced it sees it is no longer
                    // current and exits, so a stale tick cannot count down or fire.
                    if (timerTask != this) {
                        return;
                    }
                    remaining--;
                    LogUtil.log(TAG, "当前计时：" + remaining);
                    if (remaining >= 0) {
                        return;
                    }
                    // Stops before firing, so the callback runs once and may call start again.
                    stop();
                    timeoutCallback = CountdownTimer.this.callback;
                }
                // Called outside the lock, so the lock is not held while the callback runs.
                if (timeoutCallback != null) {
                    timeoutCallback.onTimeout();
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    public synchronized void stop() {
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
