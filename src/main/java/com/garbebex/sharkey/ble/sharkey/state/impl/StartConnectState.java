/*
 * Starts a BLE connection and picks the follow-up state. The device speed status is reset first.
 * With no shared key, the code moves to ManualDisConnectState and posts KeyGenErrorEvent.
 * Otherwise it connects, posts BleConnectingEvent and chooses a connecting state with or without
 * automatic retry. StartConnKeepTime separately throttles repeated start requests to one per 4000
 * ms.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.ble.BleConnectingEvent;
import com.garbebex.sharkey.eventbus.ble.KeyGenErrorEvent;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述:蓝牙鸥，wd设备，开始连接状态实现类
 *
 */
public class StartConnectState extends AbsBleConnState {

    private static final Logger LOGGER = LoggerFactory.getLogger(StartConnectState.class.getSimpleName());

    @Override
    public void handle(final SharkeyBLEComm sharkeyBLEComm, final SharkeyDevice sharkeyDevice) {
        LOGGER.debug("WD device handle() implements IBleConnState");
        sharkeyDevice.getSpeedStatus().resetSpeedStatus();
        // With an empty or null key, no connection is attempted. Moving to ManualDisConnectState
        // stops any automatic reconnect.
        if (ArrayUtils.isEmpty(SharkeyBLEComm.getKey())) {
            LOGGER.warn("WD device key is null, cannot connect!");
            // 断开性连接，不重试
            sharkeyBLEComm.setBLEConnState(new ManualDisConnectState());
            EventBus.getDefault().post(new KeyGenErrorEvent());
            return;
        }
        sharkeyBLEComm.connect();
        EventBus.getDefault().post(new BleConnectingEvent());
        // An unpaired device with no forced retry goes to ConnectingNoRetryState. A paired device,
        // or any forced retry, spends one retry and enters ConnectingState, which retries
        // automatically.
        if (!sharkeyDevice.isPaired() && sharkeyBLEComm.needForceRetry() == false) {
            LOGGER.debug("WD device 不需要自动重试");
            sharkeyBLEComm.setBLEConnState(new ConnectingNoRetryState());// 该状态不会去自动重试连接
        } else {
            LOGGER.debug("WD device 如果设备已经配对连接不成功，自动重试");
            sharkeyBLEComm.decRetryTimes();
            sharkeyBLEComm.setBLEConnState(new ConnectingState());// 该状态会自动重试连接
        }

    }

    @Override
    public String tag() {
        return "StartConnectState";
    }

    /**
     * 类描述: WD专用工具类
     * 
     *
     */
    public static class StartConnKeepTime {

        /**
         * The lock guards lastClickTime and timeForUsing, which are read and written together in
         * isKeeping.
         */
        private static final Object LOCK_OBJECT = new Object();
        private static long lastClickTime = 0;
        private static final int KEEP_TIME = 4000;
        private static long timeForUsing = 0;

        /**
         * Returns true while less than KEEP_TIME ms have passed since the last accepted call, and
         * stores the remaining wait. Example: last accepted at 10000, now 11500; the difference is
         * 1500 < 4000, so it returns true with timeForUsing 2500. Rejected calls do not move
         * lastClickTime, so the window is always measured from the last accepted call.
         */
        public static boolean isKeeping() {
            synchronized (LOCK_OBJECT) {
                long time = SystemClock.elapsedRealtime();
                long timeD = time - lastClickTime;
                if (timeD < KEEP_TIME) {
                    timeForUsing = KEEP_TIME - timeD;
                    return true;
                }
                lastClickTime = time;
                return false;
            }
        }

        /**
         * Returns the wait left by the most recent isKeeping call that returned true. A false
         * return does not reset it.
         */
        public static long getTimeForUsing() {
            return timeForUsing;
        }

    }
}
