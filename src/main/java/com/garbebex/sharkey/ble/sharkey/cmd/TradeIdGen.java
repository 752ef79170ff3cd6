/*
 * Hands out transaction ids that cycle through 2 to 226 inclusive, returned as signed bytes. The
 * lock keeps the check-and-advance step in genId atomic.
 */
package com.garbebex.sharkey.ble.sharkey.cmd;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// 交易ID暂定在手机端生成,范围限定在 2-226 闭区间
// 请求的tradeId自动加1

public class TradeIdGen {

    /**
     * Starts at 1, so the first genId call yields 2.
     */
    private static AtomicInteger atomic = new AtomicInteger(TradeIdGen.MIN_VALUE - 1);

    private final static int MAX_VALUE = 226;
    private final static int MIN_VALUE = 2;
    private final static int INIT_VALUE = 1;

    private static final Lock lock = new ReentrantLock();

    public static byte genId() {
        lock.lock();
        try {
            // At 226 the counter wraps to 2, and otherwise it grows by one, e.g. 225 gives 226 and
            // the next call gives 2. Note that 226 casts to byte -30.
            if (!atomic.compareAndSet(MAX_VALUE, MIN_VALUE)) {
                atomic.incrementAndGet();
            }
            return atomic.byteValue();
        } finally {
            lock.unlock();
        }

    }

    public static byte getId() {
        lock.lock();
        try {
            return atomic.byteValue();
        } finally {
            lock.unlock();
        }

    }

}
