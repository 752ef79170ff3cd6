package com.garbebex.sharkey.ble.sharkey;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.sharkey.state.IBleConnState;
import com.garbebex.sharkey.ble.sharkey.state.impl.AbsBleConnState;
import com.garbebex.sharkey.ble.sharkey.state.impl.ConnectingNoRetryState;
import com.garbebex.sharkey.ble.sharkey.state.impl.ConnectingState;
import com.garbebex.sharkey.ble.sharkey.state.impl.IdleState;
import com.garbebex.sharkey.ble.sharkey.state.impl.ManualDisConnectState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairFailState;
import com.garbebex.sharkey.ble.sharkey.state.impl.StartConnectState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Run every 5 s by SharkeyBLEComm. A state that is no working link and has lasted too long moves
 * on: a connect request that was only set (asked again inside the keep window) is started once the
 * window has passed, an unpaired device past notPairDisConnTime fails pairing, a paired one still
 * connecting past reConnTime connects again.
 */
public class ReConnWatcher implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReConnWatcher.class.getSimpleName());

    private static final long START_KEEP_TIME = 4000L;

    private final SharkeyBLEComm sharkeyBLEComm;

    public ReConnWatcher(SharkeyBLEComm sharkeyBLEComm) {
        this.sharkeyBLEComm = sharkeyBLEComm;
    }

    @Override
    public void run() {
        try {
            IBleConnState state = sharkeyBLEComm.getBLEConnState();
            if (!(state instanceof AbsBleConnState) || state instanceof IdleState
                    || state instanceof ManualDisConnectState || SharkeyBLEComm.getSharkeyDevice() == null) {
                return;
            }
            AbsBleConnState absState = (AbsBleConnState) state;
            if (absState.connSuccState()) {
                return;
            }
            long keep = SystemClock.elapsedRealtime() - absState.stateInitTime();
            if (state instanceof StartConnectState) {
                if (keep > START_KEEP_TIME) {
                    LOGGER.info("WD device connect request waited, start it!");
                    sharkeyBLEComm.setBLEConnState(new StartConnectState());
                }
            } else if (!absState.isPaired()) {
                if (keep > absState.notPairDisConnTime() && !(state instanceof PairFailState)) {
                    LOGGER.warn("WD device not paired in time, state:{}", state.tag());
                    sharkeyBLEComm.setBLEConnState(new PairFailState());
                }
            } else if ((state instanceof ConnectingState || state instanceof ConnectingNoRetryState)
                    && keep > absState.reConnTime()) {
                LOGGER.warn("WD device connecting too long, reconnect!");
                sharkeyBLEComm.setBLEConnState(new StartConnectState());
            }
        } catch (Exception e) {
            LOGGER.warn("ReConnWatcher exp!", e);
        }
    }
}
