/*
 * Runs once pairing succeeds: posts PairOkEvent, then one FastModeRunning event, and for TYPE_W2
 * devices queries supported-app info and stores it on the device; connSuccState reports true.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SpeedStatus;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryAppSupportTempCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryAppSupportTempCmdResp;
import com.garbebex.sharkey.eventbus.ble.FastModeRunning;
import com.garbebex.sharkey.eventbus.ble.PairOkEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairOkState extends AbsBleConnState {

    private static final Logger LOGGER = LoggerFactory.getLogger(PairOkState.class.getSimpleName());

    @Override
    public void handle(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
        //返回高速模式是否在运行
        EventBus.getDefault().post(new PairOkEvent());// 配对成功立刻返回

        // The flag is true only for SPEED_FAST_RUNNING, so a device still in SPEED_FAST_INIT or in
        // normal mode reports false.
        if (sharkeyDevice.getSpeedStatus().getSpeedMode() == SpeedStatus.SPEED_FAST_RUNNING) {
            EventBus.getDefault().post(new FastModeRunning(true));
        } else {
            EventBus.getDefault().post(new FastModeRunning(false));
        }

        //查询appinfo信息
        LOGGER.debug("WD device queryAppSupport");
        if (sharkeyDevice.getType() == SharkeyDevice.TYPE_W2 || sharkeyDevice.getType() == SharkeyDevice.TYPE_W2) {
            // Sent synchronously on the caller's thread; a null reply is only logged, and appinfo
            // keeps its previous value.
            QueryAppSupportTempCmdResp queryAppSupportTempCmdResp = new QueryAppSupportTempCmd().sendSync();
            if (queryAppSupportTempCmdResp != null) {
                String appinfo = queryAppSupportTempCmdResp.getAppSupportHex();
                // "FFFF" is discarded so it does not overwrite the stored appinfo; any other
                // value, null included, is stored as returned.
                if ("FFFF".equals(appinfo)) {
                    LOGGER.warn("WD device appinfo = FFFF, ignore appinfo");
                } else {
                    sharkeyDevice.setAppinfo(appinfo);
                    LOGGER.debug("WD device appinfo = " + appinfo);
                }
            } else {
                LOGGER.error("WD device queryAppSupportTempCmdResp == null");
            }
            LOGGER.info("WD device HandShakeOkState...");
        }
    }

    @Override
    public boolean connSuccState() {
        return true;
    }

    @Override
    public String tag() {
        return "PairOkState";
    }
}
