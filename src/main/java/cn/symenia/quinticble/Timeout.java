/*
 * One-shot timer that can be re-armed; a restart always replaces the pending run.
 */
package cn.symenia.quinticble;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Restartable one-shot timer: start() (re)arms it for the current timeout, cancel() disarms it.
 */
class Timeout {
    interface TimeoutCallback {
        void onTimeout();
    }

    private final TimeoutCallback callback;
    private long timeout;
    private Timer timer;

    Timeout(long timeout, TimeoutCallback callback) {
        this.timeout = timeout;
        this.callback = callback;
    }

    public synchronized void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * A new daemon Timer replaces the old one, and onTimeout runs on its thread; with a 5000 ms
     * timeout, starting at 0 and again at 3000 fires at 8000. setTimeout affects only the next
     * start.
     */
    public synchronized void start() {
        cancel();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.onTimeout();
            }
        }, timeout);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
