/*
 * Runs the post-connection handshake as a JobExecutor job: sends HandShakeCmd, records the
 * protocol version and picks plain or encrypted command interceptors from it, adjusts link speed
 * for fast-init and OTA runs, reads the serial number and, within a version band, queries the OTA
 * run mode. A missing handshake, serial or run-mode reply moves the communicator to
 * HandShakeFailState and ends the job; speed commands and the firmware-version query may fail
 * without effect. A full pass ends in HandShakeOkState.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SpeedStatus;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeBtSpeedCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HandShakeCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HandShakeCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaQueryCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaQueryDevInfoCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaReqCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.EncryptUtils;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.WdCmdReqInterceptor;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.WdCmdRespInterceptor;
import com.garbebex.sharkey.eventbus.ble.GetDevVerEvent;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.executor.JobExecutor;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectedState extends AbsBleConnState {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectedState.class.getSimpleName());

    /**
     * Returns as soon as the job is queued; the state set at the end of the job reports the
     * outcome.
     */
    @Override
    public void handle(final SharkeyBLEComm sharkeyBLEComm, final SharkeyDevice sharkeyDevice) {
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                HandShakeCmdResp handShakeCmdResp = new HandShakeCmd().sendSync();

                // A null reply ends the job here, before the protocol version, interceptors or
                // speed are touched.
                if (null == handShakeCmdResp) {
                    LOGGER.error("WD device HandShakeFailState for get HandShakeCmd fail!");
                    sharkeyBLEComm.setBLEConnState(new HandShakeFailState());
                    return;
                }

                // Stored on the device first because queryOtaDevInfo later reads the version from
                // there rather than from protoVer.
                String protoVer = handShakeCmdResp.getBlProtocolVer();
                sharkeyDevice.setVersionProtocol(protoVer);

                //根据协议版本决定是否使能安全配对模式
                initSafeMode(sharkeyBLEComm, sharkeyDevice, protoVer);

                // Fast-init: the speed command resends the mode held in SpeedStatus, then the
                // status is marked running; the command's reply is not checked.
                if (SpeedStatus.SPEED_FAST_INIT == sharkeyDevice.getSpeedStatus().getSpeedMode()) {
                    LOGGER.debug("WD device 以快速模式初始化连接");
                    //快速配对、连接继续快速模式
                    ChangeBtSpeedCmd changeBtSpeedCmd = new ChangeBtSpeedCmd(sharkeyDevice.getSpeedStatus().getMode());
                    changeBtSpeedCmd.sendSync();

                    sharkeyDevice.getSpeedStatus().setFastRunning();
                }

                // Example: after the fast-init branch above sets SPEED_FAST_RUNNING, a version
                // failing the 1.90 check skips the FAST_SPEED command as already active.
                if (sharkeyDevice.isOtaRun()) {
                    if (CommonUtils.compareAPPVersion(protoVer, "1.90")) {
                        //直接开启ota快速模式
                        LOGGER.info("WD device exe by ota fast mode!");
                        ChangeBtSpeedCmd changeBtSpeedCmd = new ChangeBtSpeedCmd(ChangeBtSpeedCmd.SpeedMode.OTA_FAST_SPEED);
                        changeBtSpeedCmd.sendSync();

                    } else {
                        if (SpeedStatus.SPEED_FAST_RUNNING != sharkeyDevice.getSpeedStatus().getSpeedMode()) {
                            //开启正常的协议快速模式
                            ChangeBtSpeedCmd changeBtSpeedCmd = new ChangeBtSpeedCmd(ChangeBtSpeedCmd.SpeedMode.FAST_SPEED);
                            changeBtSpeedCmd.sendSync();
                        }
                    }

                    //ota期间记为正常模式
                    sharkeyDevice.getSpeedStatus().setSpeedMode(1);
                }

                // The serial number is required: a null reply fails the handshake just as a
                // missing handshake reply does.
                DeviceSerNumCmdResp resp = new DeviceSerNumCmd().sendSync();
                String sn = null;
                if (null == resp) {
                    LOGGER.error("WD device HandShakeFailState for get SN fail!");
                    sharkeyBLEComm.setBLEConnState(new HandShakeFailState());
                    return;
                } else {
                    sn = resp.getSn();
                }

                // initDevAttrFromSn reads characters 0 and 1, so short serials are rejected first;
                // for example "W12", length 3, fails here.
                if (sn.length() < 4) {
                    LOGGER.error("WD device SN too short!");
                    sharkeyBLEComm.setBLEConnState(new HandShakeFailState());
                    return;
                }

                //根据sn确定各个属性
                initDevAttrFromSn(sharkeyDevice, sn);

                //支持OTA时查询设备运行模式
                if (sharkeyDevice.getFuncSupport().isOtaSupport()
                        && sharkeyDevice.getFuncSupport().isWdOtaProtSupport()
                        && supportOtaModeQuery(protoVer)) {
                    // Sent only for devices with both OTA flags and a version inside the
                    // supportOtaModeQuery band; unlike the speed commands, a null reply fails the
                    // handshake.
                    OtaReqCmdResp runModeResp = new OtaQueryCmd().sendSync();
                    if (null == runModeResp) {
                        LOGGER.error("WD device HandShakeFailState for OtaReqCmd fail!");
                        sharkeyBLEComm.setBLEConnState(new HandShakeFailState());
                        return;
                    }

                    // Matching uses the upper-cased text, so "bl_main" sets BL; BL is tested
                    // before AP, so text with both gives BL; blank or unmatched text leaves the
                    // run mode as it was.
                    if (StringUtils.isNotBlank(runModeResp.getCurrDeviceInfo())) {
                        if (StringUtils.contains(StringUtils.upperCase(runModeResp.getCurrDeviceInfo()), "BL")) {
                            LOGGER.warn("WD device HandShake state is bl mode!");
                            sharkeyDevice.setRunMode("BL");
                        } else if (StringUtils.contains(StringUtils.upperCase(runModeResp.getCurrDeviceInfo()), "AP")) {
                            LOGGER.info("WD device HandShake state is AP mode!");
                            sharkeyDevice.setRunMode("AP");
                        }
                    }

                }

                // Failures inside this query are ignored, so missing firmware versions do not
                // block HandShakeOkState.
                queryOtaDevInfo(sharkeyDevice);

                // Reached only when every required reply arrived and the serial passed the length
                // check.
                sharkeyBLEComm.setBLEConnState(new HandShakeOkState());
            }
        });

    }

    /**
     * 初始化安全模式
     *
     * @param sharkeyBLEComm
     * @param sharkeyDevice
     * @param protoVer
     */
    private void initSafeMode(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice, String protoVer) {
        // Called straight after the handshake, so the speed, SN and OTA commands that follow go
        // out with the interceptors chosen here; in safe mode the cipher is set up for this
        // version before both interceptors are built on SharkeyBLEComm.getKey().
        if (supportSafePairMode(protoVer)) {
            sharkeyDevice.setSafeMode(SharkeyDevice.SAFE_MODE);
            EncryptUtils.initAlgorithm(protoVer);
            sharkeyBLEComm.setCmdReqInterceptor(new WdCmdReqInterceptor(SharkeyBLEComm.getKey()));
            sharkeyBLEComm.setCmdRespInterceptor(new WdCmdRespInterceptor(SharkeyBLEComm.getKey()));
        } else {
            // Clearing both interceptors drops any installed during an earlier secure connection
            // on the same communicator.
            sharkeyDevice.setSafeMode(SharkeyDevice.NORMAL_MODE);
            sharkeyBLEComm.setCmdReqInterceptor(null);
            sharkeyBLEComm.setCmdRespInterceptor(null);
        }
    }

    /**
     * 查询ota查询设备信息
     *
     * @param sharkeyDevice
     */
    private void queryOtaDevInfo(SharkeyDevice sharkeyDevice) {
        // Without WD OTA protocol support neither the query nor the "0.0.1" fallback runs, and the
        // version fields keep their old values.
        if (!sharkeyDevice.getFuncSupport().isWdOtaProtSupport()) {
            return;
        }

        if (StringUtils.isNotBlank(sharkeyDevice.getVersionProtocol()) && CommonUtils.compareAPPVersion(sharkeyDevice.getVersionProtocol(), "1.72")) {
            OtaQueryDevInfoCmd otaQueryDevInfoCmd = new OtaQueryDevInfoCmd();
            OtaQueryDevInfoCmd.OtaQueryDevInfoCmdRes otaQueryDevInfoCmdRes;
            // The parsed result is read back from the command object after sendSync; if either is
            // null, nothing is set and no GetDevVerEvent is posted.
            if (null == otaQueryDevInfoCmd.sendSync() || null == (otaQueryDevInfoCmdRes = otaQueryDevInfoCmd.getOtaQueryDevInfoCmdRes())) {
                return;
            }
            LOGGER.info("FirmVer:{}; BtFirmVer:{}", otaQueryDevInfoCmdRes.getFirmwareVer(), otaQueryDevInfoCmdRes.getBtFirmwareVer());
            sharkeyDevice.setVersion(otaQueryDevInfoCmdRes.getFirmwareVer());
            sharkeyDevice.setVersionBt(otaQueryDevInfoCmdRes.getBtFirmwareVer());

            EventBus.getDefault().post(new GetDevVerEvent(sharkeyDevice));
        } else {
            // A blank version or one failing the 1.72 check gets Bluetooth firmware version
            // "0.0.1" with no query and no event.
            sharkeyDevice.setVersionBt("0.0.1");
        }
    }

    private boolean supportSafePairMode(String protoVer) {
        // A blank version never qualifies, so such devices stay in normal mode.
        return StringUtils.isNotBlank(protoVer) && CommonUtils.compareAPPVersion(protoVer, "1.70");
    }

    private void initDevAttrFromSn(SharkeyDevice sharkeyDevice, String sn) {
        sharkeyDevice.setSn(sn);

        // Example: "W0012345" is an old-pattern serial and leaves rename support unchanged; "A1xx"
        // and "A3xx" turn rename off; "A2xx" changes nothing before clearInfo.
        char sn0 = sn.charAt(0);
        if (sn0 == 'w' || sn0 == 'W') {
            LOGGER.debug("old pattern device sn!");

        } else if (sn.charAt(1) == '1' || sn.charAt(1) == '3') {
            LOGGER.info("jindian device not support rename!");
            sharkeyDevice.setFuncSupportReName(false);

        }

        sharkeyDevice.clearInfo();
    }

    private boolean supportOtaModeQuery(String protoVer) {
        // True only inside the band that passes the 1.71 check but fails the 1.72 check; versions
        // passing 1.72 get device details from queryOtaDevInfo instead.
        return StringUtils.isNotBlank(protoVer) && CommonUtils.compareAPPVersion(protoVer, "1.71") && !CommonUtils.compareAPPVersion(protoVer, "1.72");
    }

    @Override
    public String tag() {
        return "ConnectedState";
    }
}
