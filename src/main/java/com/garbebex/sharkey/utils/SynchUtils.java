package com.garbebex.sharkey.utils;

/**
 * Lets one thread wait, with a time limit, for another to report a result. A signal given before
 * the wait starts is kept, so it is not lost.
 */
public class SynchUtils<T> {
    private final String tag;
    private boolean res;
    private boolean signalled;
    private T obj;

    public SynchUtils(String tag) {
        this.tag = tag;
    }

    /** Waits until signalled or until millis pass; true when signalled. */
    public synchronized boolean lockIt(long millis) {
        boolean got = await(millis, false);
        signalled = false;
        return got;
    }

    /** Waits, unless the result is already true, until signalled or until millis pass. */
    public synchronized boolean lockItWhenFalse(long millis) {
        boolean got = await(millis, true);
        signalled = false;
        return got;
    }

    /**
     * Waits until signalled (a signal given before is kept) or until millis pass, whatever the
     * result holds; on time out the result is set to false.
     */
    public synchronized boolean lockItWithFalse(long millis) {
        boolean got = lockIt(millis);
        if (!got) {
            res = false;
        }
        return got;
    }

    /** Runs action, then waits like lockItWithFalse(millis); a signal the action gives is kept. */
    public synchronized boolean lockItWithFalse(Runnable action, long millis) {
        action.run();
        return lockItWithFalse(millis);
    }

    private boolean await(long millis, boolean untilRes) {
        long end = System.currentTimeMillis() + millis;
        while (!signalled && !(untilRes && res)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    public synchronized void signalLock() {
        signalled = true;
        notifyAll();
    }

    public synchronized void signalLockWithTrue() {
        res = true;
        signalLock();
    }

    public synchronized boolean getRes() {
        return res;
    }

    public synchronized void setRes(boolean res) {
        this.res = res;
    }

    public synchronized T getObj() {
        return obj;
    }

    public synchronized void setObj(T obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "SynchUtils[" + tag + "]";
    }
}
