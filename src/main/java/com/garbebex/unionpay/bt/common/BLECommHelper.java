/*
 * Wraps one BLEComm built for one device and its receiver, so that callers connect, disconnect and
 * read the battery through a single object. connDev runs connect and then enableRw. getBatVal
 * turns the asynchronous battery callback into a blocking call bounded by BAT_WAIT_MS.
 */
package com.garbebex.unionpay.bt.common;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一个设备的蓝牙通讯：连接并开启读写、断开、读电量
 */
public class BLECommHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(BLECommHelper.class.getSimpleName());
    /**
     * Upper bound in milliseconds on how long getBatVal blocks for the battery callback.
     */
    private static final long BAT_WAIT_MS = 3000;

    private final BLEComm bleComm;

    public BLECommHelper(BaseBtDev btDev, IBLEReceiver receiver) {
        bleComm = new BLEComm(btDev);
        bleComm.setBLEReceiver(receiver);
    }

    public BLEComm getBleComm() {
        return bleComm;
    }

    public BaseBtDev getCurrDev() {
        return bleComm.getCurrDev();
    }

    /** 通讯的连接状态，3 为读写可用 */
    public int connStatus() {
        return bleComm.getConnectStatus();
    }

    /** 设备的连接状态，0 为可用 */
    public int getStatus() {
        return bleComm.getCurrDev().getConnStatus();
    }

    /** 连接并开启读写，两步都成功才返回true */
    public boolean connDev() {
        if (!bleComm.connect()) {
            LOGGER.error("connect failed!");
            return false;
        }
        // enableRw is reached only after connect succeeds; a failed connect returns false without
        // trying it.
        return bleComm.enableRw();
    }

    public void disConn() {
        bleComm.disConnect();
    }

    /** 读电量，失败或超时返回-1 */
    public int getBatVal() {
        // Stays -1 unless the callback arrives before the wait ends. A one-element array lets the
        // anonymous receiver write it.
        final int[] val = {-1};
        final CountDownLatch read = new CountDownLatch(1);
        bleComm.setBatReceiver(new IBatReceiver() {
            @Override
            public void onBatVal(int batVal) {
                val[0] = batVal;
                read.countDown();
            }
        });
        try {
            // If the battery request is not sent, there is no wait and -1 comes back at once.
            if (bleComm.getBattery()) {
                read.await(BAT_WAIT_MS, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the caller can still see it after -1 or an early
            // value is returned.
            Thread.currentThread().interrupt();
        } finally {
            // Detaches the receiver on every path, including timeout and interrupt.
            bleComm.setBatReceiver(null);
        }
        return val[0];
    }
}
