/*
 * Manages the connection lifecycle of one Bluetooth LE payment device through a process-wide
 * singleton. It covers link setup, optional MAC matching, A/B mode switching, a fixed sequence of
 * setup commands and authentication from stored pairing info. A connection passes through
 * connecSharkeyDevice, connDevOnly, bModeAuth, preConnCmd and upAuth, and each stage drops the
 * link and returns false on failure. The current device is shared state guarded by devLock, while
 * shortConnLock serialises short-connection business calls with a background thread that retries
 * reconnecting every 30 seconds. Link events arrive through EventBus and are republished as
 * ConnStatusEvent, except while a fast-mode reconnect is running.
 */
package com.garbebex.unionpay.adapter.sharkeyapp;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.eventbus.AppBackgroundEvent;
import com.garbebex.eventbus.AppForegroundEvent;
import com.garbebex.sharkey.IDevConnHelperAdapter;
import com.garbebex.sharkey.UpMacMatch;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeBtSpeedCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeBtSpeedCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceVerCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceVerCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryAppSupportCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryDeviceSupportFunctionCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryDeviceSupportFunctionCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.TimeSetCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.TimeSetCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.ISharkeyCmdSend;
import com.garbebex.sharkey.eventbus.ble.BleDisConnectedEvent;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.eventbus.ble.HandShakeOkEvent;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.SynchUtils;
import com.garbebex.unionpay.IUpPairInfoSave;
import com.garbebex.unionpay.UpInit;
import com.garbebex.unionpay.UpPairInfo;
import com.garbebex.unionpay.bt.custom.UpBLEHelper;
import com.garbebex.unionpay.bt.custom.UpBtDev;
import com.garbebex.unionpay.bt.custom.UpSxListener;
import com.garbebex.unionpay.bt.custom.cmd.CmdAuth;
import com.garbebex.unionpay.bt.custom.cmd.CmdAuthResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdTransceiver;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmOtaFlagQuery;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmOtaFlagQueryResp;
import com.garbebex.unionpay.bt.event.IUpEvent;
import com.garbebex.unionpay.bt.event.SwitchOtaFailEvent;
import com.garbebex.unionpay.bt.event.UpConnEvent;
import com.garbebex.unionpay.bt.event.UpOtaFailEvent;
import com.garbebex.unionpay.bt.event.UpRepairResEvent;
import com.garbebex.unionpay.bt.event.UpRepairlEvent;
import com.garbebex.unionpay.bt.event.UpShortConnStartEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 连接设备辅助接口
 * <p>
 * <p>
 * 可能是非主线程
 */
public class UpDevConnHelperImpl implements IDevConnHelperAdapter, UpSxListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(UpDevConnHelperImpl.class.getSimpleName());

    /**
     * Device being connected or currently connected; null after disconnectDev, which also stops
     * auto-reconnect. The accessors below guard it with devLock.
     */
    private SharkeyDevice device;
    private final Object devLock = new Object();

    private final Object shortConnLock = new Object();
    /**
     * Set by disconnectShortConn when the link is dropped for short-connection mode. While it is
     * true, the reconnect thread skips and exeShortConnBiz reconnects on demand; it is cleared
     * again after a successful on-demand connect.
     */
    private volatile boolean shortConnDis;

    private UpBLEHelper upBLEHelper;

    /**
     * True only during the disconnect/reconnect cycle in toFastMode; postConnStatus checks it so
     * the intermediate states are not published.
     */
    private volatile Boolean toFastMode = false;
    private final Object toFastModeLock = new Object();

    /**
     * Pending business tasks, each mapped to its submit time. exeShortConnBiz fills the map and
     * exeBizShortConn drains it; preConnCmd and a failed on-demand reconnect clear it.
     */
    private ConcurrentHashMap<BtBizShortConn, Long> bizAfterShortConnTasks = new ConcurrentHashMap();
    /**
     * Used only as a monitor, so that one drain of the task map runs at a time.
     */
    private final SynchUtils<Void> bizShortConnSync = new SynchUtils("bizShortConnSync");

    /**
     * Placeholder MAC for the helper's device record before the real address is matched from scan
     * data.
     */
    private static final String NO_MAC = "FF:FF:FF:FF:FF:FF";

    /**
     * Registering here routes the onEventAsync handlers below to this instance, and the reconnect
     * thread starts together with the singleton.
     */
    private UpDevConnHelperImpl() {
        upBLEHelper = UpBLEHelper.getIns();
        EventBus.getDefault().register(this);
        new AutoReConnUpDev().start();
    }

    /**
     * Holder-class idiom: class initialisation builds the instance, its event registration and its
     * thread once, on the first call, with thread-safe one-time construction.
     */
    public static IDevConnHelperAdapter getIns() {
        return LazyHolder.upAdapter;
    }

    private static final class LazyHolder {
        private static final IDevConnHelperAdapter upAdapter = new UpDevConnHelperImpl();
    }

    /**
     * Connect and authenticate with no extra step after the link comes up.
     */
    @Override
    public boolean connecSharkeyDevice(final SharkeyDevice sharkeyDevice) {
        return connecSharkeyDevice(sharkeyDevice, null);
    }


    /**
     * The optional callable runs inside connDevOnly right after the link is up. Mode handling,
     * setup and authentication follow in bModeAuth. The result is true only if every stage
     * succeeds, and each failing stage disconnects on its own.
     */
    @Override
    public boolean connecSharkeyDevice(final SharkeyDevice sharkeyDevice, Callable<Boolean> callable) {
        LOGGER.debug("WD device connecSharkeyDevice - 3");

        if (connDevOnly(sharkeyDevice, callable)) {
            return bModeAuth(sharkeyDevice);
        } else {
            LOGGER.warn("WD device connDevOnly failed!");
            return false;
        }
    }

    /**
     * Queries the device's firmware update flag. "0000" passes. "55AA" publishes UpOtaFailEvent
     * and fails. Any other value, or no response, also fails, so the caller disconnects.
     */
    private boolean otaStatus(SharkeyDevice sharkeyDevice) {

        CtmOtaFlagQueryResp resp = new CtmOtaFlagQuery().sendSync();
        if (resp == null) {
            LOGGER.warn("may not support OtaFlagQuery");
            return false;
        } else {
            if (StringUtils.equals(resp.getOtaSucc(), "55AA")) {
                //ota 失败
                EventBus.getDefault().post(new UpOtaFailEvent(sharkeyDevice));
                return false;
            } else if (StringUtils.equals(resp.getOtaSucc(), "0000")) {
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean connDevOnly(SharkeyDevice sharkeyDevice) {
        return connDevOnly(sharkeyDevice, null);
    }

    /**
     * Resolves the helper's device record, opens the link and runs the hook. If the helper already
     * holds a record, its MAC must match the requested one, ignoring case. Otherwise a new record
     * is built, with a MAC match from scan data first when the device's MAC is blank or all F.
     */
    private boolean connDevOnly(final SharkeyDevice sharkeyDevice, Callable<Boolean> exeAfterConn) {
        LOGGER.debug("WD device connDevOnly");

        // Stored before any check so getSharkeyDevice, onSx and the reconnect thread see the
        // target while it connects. Paths ending in disconnectDev clear it again; paths ending in
        // disconnectPassive keep it.
        setSharkeyDevice(sharkeyDevice);

        UpBtDev upBtDev = upBLEHelper.getUpBtDev();

        if (upBtDev == null) {
            LOGGER.debug("WD device upBtDev == null");
            if (isNeedMatcth(sharkeyDevice)) {
                LOGGER.debug("WD device 需要mac匹配");
                // Two phases: register a NO_MAC record, resolve the real MAC from scan data, then
                // replace the record with one that carries the matched MAC.
                upBtDev = transSharkeyNoMac(sharkeyDevice);
                upBLEHelper.setUpBtDev(upBtDev);
                upBtDev.setConnStatus(-2);

                if (!matchMac(sharkeyDevice)) {
                    LOGGER.error("WD device match mac ERROR:{}!", sharkeyDevice.getScanCustomData());
                    disconnectDev();
                    return false;
                }
                upBtDev = transSharkeyDev(sharkeyDevice);
                upBLEHelper.setUpBtDev(upBtDev);
                upBtDev.setConnStatus(-2);
            } else {
                LOGGER.debug("WD device 不需要匹配mac");
                upBtDev = transSharkeyDev(sharkeyDevice);
                upBLEHelper.setUpBtDev(upBtDev);
                upBtDev.setConnStatus(-2);
            }

        } else {
            LOGGER.debug("WD device 银联设备不为空");
            //判断上一次链接的设备是否一致
            if (!StringUtils.equalsIgnoreCase(sharkeyDevice.getMac(), upBtDev.getMac())) {
                LOGGER.error("WD device sharkey up mac no same!");
                disconnectDev();
                return false;
            }
        }

        // Registers this object for onSx status callbacks from the record.
        upBtDev.setUpSxListener(this);

        // On link failure only the link is dropped and the device is kept; BleDisConnectedEvent is
        // also published.
        if (!upBLEHelper.connDev(upBtDev)) {
            LOGGER.warn("WD device connDev failed disconnectPassive!");
            disconnectPassive();
            EventBus.getDefault().post(new BleDisConnectedEvent());
            return false;
        }

        // Only an explicit Boolean.FALSE aborts. A null return or an exception is logged and the
        // connection goes on.
        if (exeAfterConn != null) {
            try {
                if (Boolean.FALSE.equals(exeAfterConn.call())) {
                    LOGGER.error("WD device exeAfterConn returned false!");
                    disconnectPassive();
                    return false;
                }
            } catch (Exception e) {
                LOGGER.error("WD device exeAfterConn exp!", e);
            }
        }

        // Only TYPE_UP_B1C devices get the firmware-update flag check after connecting.
        if (sharkeyDevice.getType() == SharkeyDevice.TYPE_UP_B1C) {
            if (!otaStatus(sharkeyDevice)) {
                LOGGER.error("WD device sharkey up ota failed!");
                disconnectDev();
                return false;
            }
        }


        return true;

    }

    /**
     * True when the device has no usable MAC (blank or all F, as judged by BlUtils), so it must be
     * recovered from scan data.
     */
    private boolean isNeedMatcth(SharkeyDevice sharkeyDevice) {
        return BlUtils.isBlankOrFF(sharkeyDevice.getMac());

    }

    /**
     * @return ABM方式切换，如果AUTO设备，先切换为ABM，然后重设备获取设备信息
     */
    private boolean bModeAuth(SharkeyDevice sharkeyDevice) {
        // Mode query result: 1 triggers a switch to mode B, 2 continues, and any other value
        // fails. Records without A/B support skip the query.
        UpBtDev upBtDev = upBLEHelper.getUpBtDev();
        //对于setBM 设备先切换设备模式
        if (upBtDev.isSupportAbM()) {

            int mode = upBLEHelper.queryMode();
            //查到A模式，尝试切换B模式
            if (mode == 1) {
                LOGGER.info("curr Mode is A, need switch to B");
                if (!upBLEHelper.switchToModeB()) {
                    LOGGER.error("switch to B error!!!");
                    disconnectPassive();
                    return false;
                }
                //切换b模式后，需要重新获取信息
                setSharkeyDevice(sharkeyDevice);
            } else if (mode == 2) {
                LOGGER.info("curr Mode is B conn go!");
            } else {
                LOGGER.error("query Mode error!!!");
                disconnectPassive();
                return false;
            }
        }

        // Work mode 2 is set for every device before the setup commands, whether or not a switch
        // happened.
        upBtDev.setWorkMode(2);

        if (!preConnCmd(sharkeyDevice)) {
            disconnectPassive();
            return false;
        }
        // Authentication runs only for paired devices; unpaired ones finish here after
        // HandShakeOkEvent is published.
        if (!sharkeyDevice.isPaired()) {
            EventBus.getDefault().post(new HandShakeOkEvent());
            return true;
        }

        return upAuth(sharkeyDevice);
    }

    /**
     * Runs the setup commands in a fixed order: set time, read serial, read firmware version, then
     * the capability bitmap and the optional app and city-code queries it enables. Pairing info is
     * updated next, and long or short connection mode is chosen last. Any missing response returns
     * false, and the caller then drops the link.
     */
    private boolean preConnCmd(SharkeyDevice sharkeyDevice) {

        TimeSetCmdResp respTms = new TimeSetCmd().sendSync();
        if (respTms == null) {
            LOGGER.error("up set time ERROR!");
            return false;
        } else {
            LOGGER.debug("up set time succ!");
        }

        DeviceSerNumCmdResp respSn = new DeviceSerNumCmd().sendSync();
        if (respSn == null) {
            LOGGER.error("up sn get ERROR!");
            return false;
        } else {
            LOGGER.debug("up sn is:{}", respSn.getSn());
            sharkeyDevice.setSn(respSn.getSn());
        }

        DeviceVerCmdResp respVer = new DeviceVerCmd().sendSync();
        if (respVer == null) {
            LOGGER.info("not support DeviceVerCmd");
            return false;
        } else {
            LOGGER.info("firmware ver is:{}", respVer.getVer());
            sharkeyDevice.setVersion(respVer.getVer());
        }

        byte[] res = null;

        // TYPE_UP_B1C devices are not queried for capabilities; a fixed four-byte value is applied
        // instead, and queued tasks are discarded.
        if (sharkeyDevice.getType() == SharkeyDevice.TYPE_UP_B1C) {
            byte[] temp = new byte[]{64, 0x11, (byte) 0xfe, (byte) 0xe3};
            sharkeyDevice.getFuncSupport().initFuncSupportUP(temp); //强行设置
            res = temp;
            bizAfterShortConnTasks.clear();
        } else {
            QueryDeviceSupportFunctionCmdResp respSupp = new QueryDeviceSupportFunctionCmd().sendSync();
            if (respSupp == null) {
                LOGGER.warn("respSupp cmd error send!");
                return false;
            } else {
                // The raw capability bytes stay in res so they can be stored as hex in pairing
                // info below.
                res = respSupp.getDataPacket();
                if (ArrayUtils.isEmpty(res)) {
                    LOGGER.error("preConnCmd SupportFunctionCmdResp -- null!");
                    return false;
                }
                sharkeyDevice.getFuncSupport().initFuncSupportUP(res);
                LOGGER.debug("preConnCmd SupportFunctionCmdResp succ send!");
            }
        }

        //是否存在应用查询操作
        if (sharkeyDevice.getFuncSupport().isAppinfoPreset()) {
            QueryAppSupportCmd cmdSup = new QueryAppSupportCmd();
            FunctionSwitchBaseCmdResp respApp = cmdSup.sendSync();
            if (respApp == null) {
                return false;
            }
            String appSupportInfo = cmdSup.getAppSupportHex();
            if (StringUtils.isBlank(appSupportInfo)) {
                LOGGER.error("getAppSupportHex null!");
                return false;
            }
            LOGGER.info("getAppSupportHex:{}", appSupportInfo);
            // Saved per device MAC in SeInfoStore, as is the city code below.
            SeInfoStore.getInstance().saveAppInfo(sharkeyDevice.getMac(), appSupportInfo);
        }

        //获取从设备获取城市代码
        if (sharkeyDevice.getFuncSupport().isCityCodeQuery()) {
            QueryCityCodeCmdResp respCity = new QueryCityCodeCmd().sendSync();
            if (respCity == null) {
                LOGGER.error("up queryCityCodeCmd run fail!");
                return false;
            }
            String cityCode = respCity.getCityCodeHex();

            if (StringUtils.isBlank(cityCode)) {
                LOGGER.error("getCityCode null!");
                return false;
            }

            //当出现为空时，转为默认空港城市代码
            if (StringUtils.equalsIgnoreCase("FFFF", cityCode)) {
                cityCode = "3231";
            }

            LOGGER.info("up getCityCodeFromDevice succ:{}!", cityCode);
            SeInfoStore.getInstance().saveCityCode(sharkeyDevice.getMac(), cityCode);
        }

        // Paired devices get their stored pairing record updated with the capability hex. Unpaired
        // ones get a JSON string with an empty pincode and uuid plus that hex, set as extra data.
        if (sharkeyDevice.isPaired()) {
            IUpPairInfoSave upPairInfoSave = UpInit.getUpPairInfoSave();
            UpPairInfo upPairInfo = upPairInfoSave.readInfo(sharkeyDevice.getMac());
            if (upPairInfo != null) {
                upPairInfo.setMac(sharkeyDevice.getMac());
                upPairInfo.setSupporthex(HexSupport.toHexFromBytes(res));
            }

            if (!upPairInfoSave.saveOrUpInfo(upPairInfo)) {
                LOGGER.error("UpDate up supportInfo failed!");
            }
        } else {
            String upPainInfo = "{\"pincode\":\"\",\"uuid\":\"\",\"supporthex\":\"" + HexSupport.toHexFromBytes(res) + "\"}";
            sharkeyDevice.setExtraData(upPainInfo);
        }

        //如果支持设置速度，所有请求在建立连接是完成
        if (sharkeyDevice.getFuncSupport().isSetBtSpeed()) {
            // With speed setting supported, the transceiver runs in long-connection mode and
            // queued tasks are discarded.
            CmdTransceiver.getIns().setShortConn(false);
            bizAfterShortConnTasks.clear();
            return true;
        }
        //如果不支持设置速度模式设置，延时到业务进行时在进行
        LOGGER.debug("preConnCmd need ShortConn!");
        // Otherwise short-connection mode is switched on and tasks queued for this MAC run now,
        // during connection setup. The drain can block for up to 30 seconds, and any exception
        // from it is logged without failing setup.
        CmdTransceiver.getIns().setShortConn(true);
        try {
            exeBizShortConn(sharkeyDevice.getMac());
        } catch (Exception e) {
            LOGGER.error("preConnCmd exeBizShortConn exp!", e);
        }

        return true;
    }

    /**
     * Authenticates with the pairing info stored for the MAC. Auth type 1 with a stored pin sends
     * the uuid and pin; type 2 with a stored uuid sends the uuid alone and arms a watchdog; any
     * other combination fails with a full disconnect. For type 2 the outcome is also published as
     * UpRepairResEvent: 1 for success, 2 for rejected, 3 for no response.
     */
    public boolean upAuth(SharkeyDevice sharkeyDevice) {

        UpBtDev upBtDev = upBLEHelper.getUpBtDev();
        IUpPairInfoSave upPairInfoSave = UpInit.getUpPairInfoSave();

        if (upPairInfoSave == null) {
            LOGGER.error("not init upPairInfoSave impl!");
            disconnectDev();
            return false;
        }

        UpPairInfo upPairInfo = upPairInfoSave.readInfo(sharkeyDevice.getMac());
        SynchUtils<Void> synTag = null;

        CmdAuth auth = null;

        int authType = upBtDev.getAuthType();

        if (StringUtils.isNotBlank(upPairInfo.getPinCode()) && authType == 1) {
            auth = new CmdAuth(upPairInfo.getUuid(), upPairInfo.getPinCode());
        } else if (StringUtils.isNotBlank(upPairInfo.getUuid()) && authType == 2) {
            auth = new CmdAuth(upPairInfo.getUuid());

            // Captured before sending so the watchdog can publish it with UpRepairlEvent.
            final String authCodeStr = auth.getAuthCode();
            //设置定时，如果超过一定时间，去抓取配对码
            synTag = new SynchUtils("auth once more");
            final SynchUtils<Void> synTemp = synTag;
            // Watchdog: unless already signalled, it waits on synTemp via lockItWithFalse(1000L).
            // If the result is still false afterwards, it posts UpRepairlEvent with the auth code.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (synTemp.getRes()) {
                        return;
                    }
                    synTemp.lockItWithFalse(1000L);
                    if (!synTemp.getRes()) {
                        LOGGER.warn("you need rePair up dev!!!");
                        EventBus.getDefault().post(new UpRepairlEvent(authCodeStr));
                    }
                }
            });
            t.start();
        } else {
            LOGGER.error("up pin and uuid both null, should repair AUTHType:{}!", upBtDev.getAuthType());
            disconnectDev();
            return false;
        }

        CmdAuthResp resp = auth.sendSync();
        // Signalled whatever the outcome, including a null response, so the result is true once
        // the send has returned.
        if (synTag != null) {
            synTag.signalLockWithTrue();
        }
        if (resp == null) {
            LOGGER.error("maybe timeout for AUTH auto!");
            if (authType == 2) {
                EventBus.getDefault().post(new UpRepairResEvent(3));
            }
            disconnectPassive();
            return false;
        }
        if (resp.isAuthSucc()) {
            LOGGER.info("AUTH auto succ!");
            if (authType == 2) {
                EventBus.getDefault().post(new UpRepairResEvent(1));
            }
            return true;
        }
        LOGGER.error("AUTH auto failed!");
        if (authType == 2) {
            EventBus.getDefault().post(new UpRepairResEvent(2));
        }
        disconnectPassive();
        return false;
    }

    /**
     * Takes the MAC from scan custom data via UpMacMatch. On success it writes the MAC into the
     * device and saves a serial/MAC record through the pairing store. A blank result fails the
     * match.
     */
    private boolean matchMac(SharkeyDevice sharkeyDevice) {
        String mac = UpMacMatch.match(sharkeyDevice.getScanCustomData());

        if (StringUtils.isNotBlank(mac)) {
            LOGGER.debug("match mac succ!");
            sharkeyDevice.setMac(mac);

            //存储设备信息
            UpPairInfo upPairInfo = new UpPairInfo();
            upPairInfo.setSn(sharkeyDevice.getSn());
            upPairInfo.setMac(sharkeyDevice.getMac());
            UpInit.getUpPairInfoSave().saveMac(upPairInfo);

        } else {
            LOGGER.warn("match mac fail!");
            return false;
        }
        return true;
    }

    @Override
    public SharkeyDevice getSharkeyDevice() {
        synchronized (devLock) {
            return this.device;
        }
    }

    private void setSharkeyDevice(SharkeyDevice sharkeyDevice) {
        synchronized (devLock) {
            this.device = sharkeyDevice;
        }

    }

    /**
     * Full disconnect: drops the link, forgets the device (so auto-reconnect stops) and publishes
     * status 0 unless in fast mode.
     */
    @Override
    public void disconnectDev() {
        upBLEHelper.disConn();
        setSharkeyDevice(null);
        postConnStatus(0);
    }

    /**
     * 闪连方式连接不抛出事件，状态不对外
     *
     * @param status
     */
    private void postConnStatus(int status) {
        if (toFastMode) {
            return;
        }

        ConnStatusEvent connStatusEvent = new ConnStatusEvent();
        connStatusEvent.setStatus(status);
        EventBus.getDefault().post(connStatusEvent);
        LOGGER.debug("eventbus post ConnStatusEvent " + status);
    }

    /**
     * Drops only the link and keeps the device. When the helper then reports -1, getConnStatus
     * returns 2 rather than 0.
     */
    private void disconnectPassive() {
        LOGGER.info("disconnectPassive updev!");
        upBLEHelper.disConn();
    }

    @Override
    public void disconnectShortConn() {
        // The flag is set under shortConnLock before the link drops, so the reconnect thread,
        // which checks it under the same lock, does not reconnect right away.
        synchronized (shortConnLock) {
            shortConnDis = true;
        }
        LOGGER.info("WD device disconnectShortConn updev!");
        upBLEHelper.disConn();
    }

    /**
     * Status callback from the device record. Only a paired device reporting 0x10 publishes status
     * 1 here.
     */
    @Override
    public void onSx(int status) {
        LOGGER.debug("onSx: 切换 SSSSS");
        SharkeyDevice sharkeyDevice = getSharkeyDevice();
        if (sharkeyDevice == null) {
            return;
        }
        if (sharkeyDevice.isPaired() && 0x10 == status) {
            LOGGER.debug("up dev S0, connected!");
            postConnStatus(1);
        }
    }

    /**
     * Maps helper link state to 0, 1 or 2, the same values postConnStatus publishes. Helper state
     * 0 with record status 0x12 gives 1. State -1 gives 2 with a remembered device and 0 without
     * one. State -2 gives 2, and unknown states give 0.
     */
    @Override
    public int getConnStatus() {
        switch (upBLEHelper.getConnStatus()) {
            case -1:
                if (getSharkeyDevice() == null) {
                    return 0;
                }
                return 2;
            case 0:

                int status = upBLEHelper.getUpBtDev().getStatus();
                switch (status) {
                    case 0x10:
                    case 0x11:
                    case 0x12:
                    case 0x13:
                        return 1;
                    default:
                        LOGGER.error("error UPdev S:[{}]", status);
                        return 2;
                }

            case -2:
                return 2;

            default:
                LOGGER.error("error up status:{}", upBLEHelper.getConnStatus());
                return 0;
        }
    }

    /**
     * Restarts the link at fast speed. It needs a CONNECTED state, then disconnects, waits one
     * second and reconnects with a callback that sends the fast-speed command before the normal
     * setup. The flag stays true for the whole cycle so no ConnStatusEvent is posted, and the
     * finally block resets it on every exit. The lock keeps two switches from running at once.
     */
    @Override
    public boolean toFastMode(boolean fastMode) {

        synchronized (toFastModeLock) {
            if (getConnStatus() != SharkeyDevice.CONNECTED) {
                LOGGER.error("not conn up dev!");
                return false;
            }
            toFastMode = true;
            try {
                // Captured before disconnectDev, which sets the device field to null.
                final SharkeyDevice lastDevice = device;
                this.disconnectDev();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                //带回调连接
                if (!connecSharkeyDevice(lastDevice, new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Runs inside connDevOnly once the link is up, after it has set the device
                        // field back to lastDevice. Returning false makes connDevOnly drop the
                        // link and fail.
                        upBLEHelper.getUpBtDev().setWorkMode(2);
                        ChangeBtSpeedCmdResp respCBSC = new ChangeBtSpeedCmd(ChangeBtSpeedCmd.SpeedMode.FAST_SPEED).sendSync();
                        if (respCBSC == null) {
                            LOGGER.error("swith to fast cmd exe failed!");
                            return false;
                        } else {
                            device.getSpeedStatus().setFastRunning();
                            return true;
                        }
                    }
                })) {
                    LOGGER.error("CONN DEV FAST FAILED!");
                } else {
                    return true;
                }
            } finally {
                this.toFastMode = false;
            }

            return false;
        }
    }

    @Override
    public ISharkeyCmdSend getSharkeyCmdSend() {
        // Returns a new sender object on each call.
        return new UpSharkeyCmdSendImpl();
    }

    /**
     * 连接设备，并鉴权
     *
     * @param device
     * @return
     */
    @Override
    public boolean connecSharkeyDeviceOnlyAuth(SharkeyDevice device) {
        // Unlike connecSharkeyDevice, this skips mode handling and the setup commands and goes
        // straight to authentication.
        if (connDevOnly(device)) {
            return upAuth(device);
        } else {
            LOGGER.warn("connDevOnly failed!");
            return false;
        }
    }

    /**
     * Drains tasks queued for devMac onto a fresh cached pool, then blocks up to 30 seconds for
     * them. Tasks for another MAC or past their maximum wait are skipped, and the rest run at once
     * or after sleeping off their remaining delay. Example: submitted at 1000 with delay 3000 and
     * max wait 5000, drained at 2500, the cost is 1500 and 3500 remains, so the task sleeps 1500
     * ms and then runs.
     */
    private void exeBizShortConn(final String devMac) {

        synchronized (bizShortConnSync) {
            // An empty queue returns without creating a pool.
            if (bizAfterShortConnTasks.isEmpty()) {
                return;
            }

            ExecutorService es = ExecutorUtil.newCachedThreadPool();
            long submitNow = SystemClock.elapsedRealtime();
            long costTime;
            for (Map.Entry<BtBizShortConn, Long> entry : bizAfterShortConnTasks.entrySet()) {
                final BtBizShortConn bizTemp = entry.getKey();
                //mac地址不一致，跳过该业务
                if (!StringUtils.equals(devMac, bizTemp.getDevMac())) {
                    LOGGER.warn("BtBizShortConn cannot exe, mac diff!");
                    continue;
                }
                costTime = submitNow - bizTemp.submitTime;
                LOGGER.debug("conn cost time:{}", costTime);
                //剩余可浪费时长
                long timeout = bizTemp.getMaxWaitTime() - costTime;
                if (timeout <= 0) {
                    LOGGER.warn("exeBizShortConn error for timeout:{}!", timeout);
                    continue;
                }
                //需要等待时长
                final long exeDelay = bizTemp.submitTime + bizTemp.getDelayExec() - submitNow;

                if (exeDelay > 0) {
                    es.submit(new Runnable() {
                        @Override
                        public void run() {
                            LOGGER.debug("exeBizShortConn exeDelay:{}!", exeDelay);
                            try {
                                Thread.sleep(exeDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            try {
                                bizTemp.getBtBizShortConn().call();
                            } catch (Exception e) {
                                LOGGER.warn("BtBizShortConn exp!", e);
                            }
                        }
                    });
                } else {
                    LOGGER.debug("exeBizShortConn direct!");
                    // Submitted as a Callable, so any exception stays in the returned Future
                    // instead of being logged as in the delayed branch.
                    es.submit(bizTemp.getBtBizShortConn());
                }
            }
            // Cleared after scheduling, which also drops the tasks skipped above for MAC mismatch
            // or timeout.
            bizAfterShortConnTasks.clear();
            long stamStart = SystemClock.elapsedRealtime();
            es.shutdown();
            try {
                es.awaitTermination(30, TimeUnit.SECONDS);
                LOGGER.debug("all exeBizShortConn over cost:{}", (SystemClock.elapsedRealtime() - stamStart));
            } catch (InterruptedException e) {
                LOGGER.error("exeBizShortConn InterruptedException!", e);
            }
        }
    }

    /**
     * Entry point for business tasks; it must not run on the main thread because it can connect
     * and wait for tasks. With the link kept (shortConnDis false), the task runs now if connected
     * and is rejected otherwise. In short-connection mode it is queued, then run at once if
     * already connected, left alone if a connection is under way, or a new connection is started
     * whose preConnCmd runs or clears the queue. A null conn only triggers this flow.
     */
    @Override
    public boolean exeShortConnBiz(BtBizShortConn conn) throws Exception {

        synchronized (shortConnLock) {

            if (CommonUtils.isMainThread()) {
                throw new IllegalThreadStateException("exeShortConnBiz cannot start in MainThread!");
            }

            SharkeyDevice sharkeyDevice = getSharkeyDevice();
            if (sharkeyDevice == null) {
                LOGGER.warn("WD device exeShortConnBiz error for device not conn!");
                return false;
            }

            if (conn != null) {
                conn.setDevMac(sharkeyDevice.getMac());
            }

            if (!shortConnDis) {
                if (getConnStatus() == SharkeyDevice.CONNECTED) {
                    if (conn != null) {
                        bizAfterShortConnTasks.put(conn, conn.submitTime);
                    }
                    exeBizShortConn(sharkeyDevice.getMac());
                    return true;
                } else {
                    LOGGER.warn("exeShortConnBiz cannot exec for not CONNECTED!");
                    return false;
                }
            } else {
                LOGGER.debug("WD device 已断开 -- 短连接方式");

                int status = upBLEHelper.getConnStatus();
                if (conn != null) {
                    bizAfterShortConnTasks.put(conn, conn.submitTime);
                }
                if (status != -1) {
                    LOGGER.warn("exeShortConnBiz no need connecSharkeyDevice for device conn-ing!");
                    if (getConnStatus() == SharkeyDevice.CONNECTED) {
                        exeBizShortConn(sharkeyDevice.getMac());
                    }
                    return true;
                } else if (connecSharkeyDevice(sharkeyDevice)) {
                    LOGGER.debug("WD device exeShortConnBiz exe conn succ! 连接成功，发送指令");
                    // Back to long-connection behaviour, so the reconnect thread watches this
                    // device again.
                    shortConnDis = false;
                    return true;
                } else {
                    LOGGER.warn("exeShortConnBiz not exe conn failed! 没连接成功，维持短连接状态");
                    // On failure, queued tasks are discarded and short-connection mode stays on.
                    bizAfterShortConnTasks.clear();
                    return false;
                }
            }
        }
    }

    /**
     * Builds the helper's record from the MAC and scan data. TYPE_UP_B1C records are marked as A/B
     * capable, which makes bModeAuth query the mode.
     */
    private UpBtDev transSharkeyDev(SharkeyDevice sharkeyDevice) {
        UpBtDev upBtDev = new UpBtDev(sharkeyDevice.getMac(), sharkeyDevice.getScanCustomData());
        if (sharkeyDevice.getType() == SharkeyDevice.TYPE_UP_B1C) {
            upBtDev.setSupportAbM(true);
        }
        return upBtDev;
    }


    /**
     * Same as transSharkeyDev but with NO_MAC, for use before the real MAC is matched.
     */
    private UpBtDev transSharkeyNoMac(SharkeyDevice sharkeyDevice) {
        UpBtDev upBtDev = new UpBtDev(NO_MAC, sharkeyDevice.getScanCustomData());
        if (sharkeyDevice.getType() == SharkeyDevice.TYPE_UP_B1C) {
            upBtDev.setSupportAbM(true);
        }
        return upBtDev;
    }

    /**
     * Runs on an EventBus background thread, so the main-thread check in exeShortConnBiz passes.
     * With a null task it only reconnects or drains the queue as needed.
     */
    public void onEventAsync(AppForegroundEvent appForegroundEvent) {
        try {
            LOGGER.debug("AppForegroundEvent exeShortConnBiz!");
            exeShortConnBiz(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventAsync(AppBackgroundEvent appBackgroundEvent) {
        LOGGER.debug("AppBackgroundEvent get....!");
    }

    /**
     * Link status -1 resets speed state and does a full disconnect, or posts 0 when no device is
     * set; -2 posts status 2. A switch-firmware failure is republished as UpOtaFailEvent for the
     * current device, and a short-connection start drops the link through disconnectShortConn.
     */
    public void onEventAsync(IUpEvent e) {
        if (e instanceof UpConnEvent) {
            switch (((UpConnEvent) e).getStatus()) {
                case -1:
                    SharkeyDevice sharkeyDevice = getSharkeyDevice();
                    if (sharkeyDevice == null) {
                        postConnStatus(0);
                    } else {
                        sharkeyDevice.getSpeedStatus().toNormalStatus();
                        if (sharkeyDevice.isPaired()) {
                            disconnectDev();

                        } else {
                            disconnectDev();
                        }
                    }
                    break;

                case -2:
                    postConnStatus(2);
                    break;

                default:
                    LOGGER.info("unHandle up status:{}", upBLEHelper.getConnStatus());

            }
        } else if (e instanceof SwitchOtaFailEvent) {
            SharkeyDevice device = getSharkeyDevice();
            if (device == null) {
                return;
            }
            EventBus.getDefault().post(new UpOtaFailEvent(device));
        } else if (e instanceof UpShortConnStartEvent) {
            //开始短连接时断开连接
            disconnectShortConn();
        }
    }

    /**
     * Every 30 seconds, reconnects the remembered device when the helper reports -1, Bluetooth is
     * on and short-connection mode is off. The checks and the connect run under shortConnLock, so
     * they cannot overlap exeShortConnBiz.
     */
    private class AutoReConnUpDev extends Thread {

        /**
         * Interval between attempts, in milliseconds.
         */
        private int timeReconn = 30 * 1000;
        private boolean flagRun = true;
        private BluetoothAdapter bAdapter;

        public AutoReConnUpDev() {
            super();
            this.bAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        @Override
        public void run() {
            while (flagRun) {
                reConn();
            }
        }

        private void reConn() {
            try {
                // The sleep comes before the checks, so the first attempt happens 30 seconds after
                // construction.
                Thread.sleep(timeReconn);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (shortConnLock) {
                LOGGER.trace("AutoReConnUpDev reConn...");

                if (shortConnDis) {
                    LOGGER.debug("AutoReConnUpDev reConn skip for shortConnDis");
                    return;
                }

                if (!isBleOK()) {
                    LOGGER.debug("AutoReConnUpDev reConn skip for bl not ok!");
                    return;
                }
                SharkeyDevice sharkeyDevice = getSharkeyDevice();
                if (sharkeyDevice == null) {
                    LOGGER.trace("AutoReConnUpDev dev DisConn");
                    return;
                }

                UpBLEHelper upBleTemp = upBLEHelper;

                // Only helper state -1 triggers a reconnect; connecting or connected states are
                // left alone.
                if (upBleTemp.getConnStatus() != -1) {
                    LOGGER.trace("AutoReConnUpDev reConn state no need to conn");
                    return;
                }


                connecSharkeyDevice(sharkeyDevice);
            }
        }

        /**
         * Fetches the default adapter again if it was null at construction, and returns false
         * while Bluetooth is off.
         */
        private boolean isBleOK() {
            if (bAdapter == null) {
                bAdapter = BluetoothAdapter.getDefaultAdapter();
                LOGGER.warn("AutoReConnUpDev check bl bAdapter null!");
            }

            if (BlUtils.isBleEnable(bAdapter)) {
                LOGGER.trace("AutoReConnUpDev check bl open.");
                return true;
            } else {
                LOGGER.debug("AutoReConnUpDev check bl not open!");
                return false;
            }

        }
    }
}
