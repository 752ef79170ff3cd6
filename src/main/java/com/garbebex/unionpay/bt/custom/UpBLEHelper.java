/*
 * Singleton that drives one BLE link to an UpBtDev through a BLECommHelper and switches the device
 * between work modes 1 and 2. connDev builds the helper once and disConn drops it, while sendCmd
 * splits outgoing bytes into 20-byte writes. A mode switch queries the current mode, checks the
 * battery and sends CtmModeSwitch asynchronously. It then waits on switchSync, which the command
 * callback and onEvent (on an UpConnEvent with status -1) wake, and can reconnect and re-query the
 * mode. queryMode and both switch methods hold modeLock, so mode operations run one at a time.
 */
package com.garbebex.unionpay.bt.custom;

import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.SynchUtils;
import com.garbebex.unionpay.bt.common.BLECommHelper;
import com.garbebex.unionpay.bt.common.BaseBtDev;
import com.garbebex.unionpay.bt.custom.cmd.BaseCmdResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCInfo;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCInfoResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdCustom;
import com.garbebex.unionpay.bt.custom.cmd.CmdCustomResp;
import com.garbebex.unionpay.bt.custom.cmd.CmdTransceiver;
import com.garbebex.unionpay.bt.custom.cmd.ICmdResListener;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmBase;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmModeQuery;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmModeQueryResp;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmModeSwitch;
import com.garbebex.unionpay.bt.custom.cmd.custom.CtmModeSwitchResp;
import com.garbebex.unionpay.bt.event.LowBatSwitchModeEvent;
import com.garbebex.unionpay.bt.event.UpConnEvent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpBLEHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(UpBLEHelper.class.getSimpleName());

    private BLECommHelper bleCommHelper;
    /**
     * Held by queryMode and both switch methods. Java monitors are reentrant, so the switch
     * methods can call queryMode while holding it.
     */
    private Object modeLock = new Object();
    /**
     * A battery reading at or below 40 blocks a mode switch. The -1 returned when no reading can
     * be made also blocks it.
     */
    private int lowBat = 40;
    /**
     * Shared by the switch methods, their async callbacks and onEvent. Its res holds the outcome
     * of the switch command, and its SwitchRes object records whether a disconnect was seen.
     */
    private SynchUtils<SwitchRes> switchSync;
    private UpBtDev upBtDev;

    /**
     * Largest slice that sendCmd hands to a single write on the BLE channel.
     */
    private static final int MAX_SEND_LEN = 20;
    private final Object lockBat;

    public void setUpBtDev(UpBtDev upBtDev) {
        this.upBtDev = upBtDev;
    }

    private static final class LazyHolder {
        private static final UpBLEHelper upBLEHelper = new UpBLEHelper();
    }

    /**
     * Reached only through LazyHolder, so the instance is built on the first getIns call and
     * registers once with EventBus, which lets onEvent receive UpConnEvent posts.
     */
    private UpBLEHelper() {
        switchSync = new SynchUtils<SwitchRes>("syncSwitch");
        switchSync.setObj(new SwitchRes());
        lockBat = new Object();
        EventBus.getDefault().register(this);
    }

    public static UpBLEHelper getIns() {
        return LazyHolder.upBLEHelper;
    }

    /**
     * Records the device and connects. If a helper already exists, connBaseBtDev replaces upBtDev
     * with the device that helper holds.
     */
    public synchronized boolean connDev(UpBtDev btDev){
        this.upBtDev = btDev;
        return connBaseBtDev(btDev);
    }

    private synchronized boolean connBaseBtDev(BaseBtDev btDev) {
        LOGGER.debug("WD device connBaseBtDev ");
        // The first connection creates the helper, bound to btDev and the shared CmdTransceiver.
        // Later calls keep that helper and its device.
        if(bleCommHelper == null){
            //new helper
            bleCommHelper = new BLECommHelper(btDev, CmdTransceiver.getIns());
        }else{
            //check exist
            BaseBtDev devBase = bleCommHelper.getCurrDev();
            if(devBase == null){
                LOGGER.error("bleCommHelper devBase empty!");
                return false;
            }
            if(!(devBase instanceof UpBtDev)){
                LOGGER.error("bleCommHelper devBase type error!");
                return false;
            }
            this.upBtDev = (UpBtDev)devBase;
        }

        // Only the device the helper was built for can connect; a different MAC returns false
        // until disConn drops the helper. Status 3 counts as already connected and returns true
        // without connecting again.
        if(helperExist(btDev.getMac())){
            if(bleCommHelper.connStatus() == 3){
                LOGGER.warn("conn dev already!");
                return true;
            }
            LOGGER.info("bleCommHelper connDev!");
            return bleCommHelper.connDev();
        }else{
            LOGGER.error("conn other dev, disconn first!");
            return false;
        }
    }

    private boolean helperExist(String mac) {
        // StringUtils.equals is null-safe, so two null MACs count as a match.
        if(StringUtils.equals(mac, bleCommHelper.getBleComm().getBtDev().getMac())){
            return true;
        }else {
                return false;
        }
    }

    public synchronized void disConn() {
        if(bleCommHelper == null){
            LOGGER.warn("NO CONN TO DISCONN!");
            return;
        }

        LOGGER.info("bleComm start DISCONN by app!");
        // Detaches the receiver before the helper is dropped. With bleCommHelper null, the next
        // connDev builds a fresh helper for whatever device it is given.
        bleCommHelper.disConn();
        bleCommHelper.getBleComm().setBLEReceiver(null);

        bleCommHelper = null;

        //allow dev null
        this.upBtDev = null;

        LOGGER.info("DISCONN succ!");
    }

    /**
     * Returns -1 when no device is held, otherwise the device's own connection status.
     */
    public int getConnStatus(){
        if(upBtDev == null){
            return -1;
        }
        return upBtDev.getConnStatus();
    }

    public synchronized boolean sendCmd(byte[] data,int module) {
        if(bleCommHelper == null){
            LOGGER.warn("NO CONN cannot Send!");
            return false;
        }

        LOGGER.debug("ble send cmd:{}", HexSupport.toHexFromBytes(data));

        boolean techSendRes = true;
        int i=0;
        // Example: 45 bytes go out as slices 0-20, 20-40 and 40-45, because ArrayUtils.subarray
        // clamps the end index. An empty array is sent once as an empty slice. A failed write
        // stops the loop and returns false, leaving later slices unsent.
        do{
            int startPos = i * MAX_SEND_LEN;
            int endPos = startPos + MAX_SEND_LEN;
            byte[] needSend = ArrayUtils.subarray(data, startPos ,endPos);

            if(!bleCommHelper.getBleComm().sendCmd(needSend,module)){
                techSendRes =false;
                break;
            }

            //send next packet
            if(endPos >= data.length){
                break;
            }
            i++;
        }while(true);

        return techSendRes;
    }

    public boolean switchToModeA() {
        return switchToModeA(true);
    }

    /**
     * Switches only from mode 2. It returns true at once if the device is already in mode 1, and
     * false for a failed query, an unknown mode or a low battery.
     */
    public boolean switchToModeA(boolean needReCon) {
        synchronized (modeLock) {
            final String SWITCH_MODE = "switch to A";

            // Both flags are reset before the query so that results from an earlier switch cannot
            // satisfy the waits below.
            switchSync.getObj().clear();
            switchSync.setRes(false);

            // A negative value is one of the -1000 or -1001 codes from queryMode.
            int currMode = queryMode();
            if(currMode < 0){
                LOGGER.error("currMode query error!");
                return false;
            }else if(currMode == 2){
                //bat low?
                if(getBatValOtherServ() <= lowBat){
                    // Tells listeners why the switch was refused. The battery read above may retry
                    // for about 600 ms before this point.
                    EventBus.getDefault().post(new LowBatSwitchModeEvent());
                    LOGGER.warn("switchToModeA fail for low bat!");
                    return false;
                }

                // Asks for mode 1. The callback treats a switch result of 0 as success; any other
                // result, a failed result code or a response that is not a CmdCustomResp counts as
                // failure.
                CtmBase ctmSwitchMode = new CtmModeSwitch(1);
                new CmdCustom(ctmSwitchMode.getCmdData()).sendAsync(new ICmdResListener() {
                    @Override
                    public void onCmdResp(BaseCmdResp resp) {
                        // A null response sets the result to false and returns before signalLock,
                        // so the callback does not wake the waiting thread in that case.
                        if (null == resp) {
                            LOGGER.error("switch may timeout!");
                            switchSync.setRes(false);
                            return;
                        }else if (resp instanceof CmdCustomResp) {
                            CmdCustomResp fitter = (CmdCustomResp) resp;
                            if (isBTC_IO_OK(fitter)) {
                                CtmModeSwitchResp ctmSwitchModeResp = new CtmModeSwitchResp(HexSupport.toHexFromBytes(fitter.getData()));
                                if(ctmSwitchModeResp.getSwitchRes() == 0){
                                    switchSync.setRes(true);
                                }else if(ctmSwitchModeResp.getSwitchRes() == 1){
                                    switchSync.setRes(false);
                                }else{
                                    switchSync.setRes(false);
                                }
                            } else {
                                switchSync.setRes(false);
                            }
                        }else {
                            switchSync.setRes(false);
                        }
                        switchSync.signalLock();
                    }
                });

                //cmd resp
                switchSync.lockIt(500);
                // The first wait is for the command callback. The second wait below is for onEvent
                // to flag the disconnect that follows a switch.
                if(switchSync.getRes()){
                    LOGGER.info(SWITCH_MODE + " succ!");
                }else{
                    LOGGER.warn(SWITCH_MODE + " may NOT succ!!");
                }

                //rev dev reboot? if switch
                switchSync.lockIt(500);
                if(switchSync.getObj().switchDisConnRes){
                    LOGGER.info(SWITCH_MODE + " dev reboot succ!");
                }else{
                    LOGGER.warn(SWITCH_MODE + " dev reboot may NOT succ!!");
                    // refreshBtDevCache has an empty body. The longer 29000 wait gives onEvent a
                    // last chance to flag the disconnect; if it still has not, the switch reports
                    // failure.
                    refreshBtDevCache();
                    switchSync.lockIt(29000L);
                    if(switchSync.getObj().switchDisConnRes){
                        LOGGER.info("final " + SWITCH_MODE + " dev reboot succ!");
                    }else{
                        LOGGER.error("final " + SWITCH_MODE + " dev reboot may NOT succ!!");
                        return false;
                    }
                }

                // With needReCon false, the caller gets true as soon as the disconnect is seen,
                // without reconnecting or checking the new mode.
                if(!needReCon){
                    return true;
                }

                // Success counts only if the reconnect works and queryMode then reports mode 1.
                boolean conRes = connDev(upBtDev);
                if(conRes){
                    int mode = queryMode();
                    if(mode < 0){
                        LOGGER.error("finalMode query error!");
                        return false;
                    }else if(mode == 2){
                        LOGGER.error("finalMode is B, tell to NK dev!");
                        return false;
                    }else if(mode == 1){
                        LOGGER.info("switchToModeA succ!");
                        return true;
                    }else{
                        LOGGER.error("finalMode is Unknow:{}!", mode);
                        return false;
                    }
                }else{
                    LOGGER.error("switchToModeA CONN dev error!");
                    return false;
                }
            }else if(currMode == 1){
                return true;
            }else{
                LOGGER.error("switchToModeA - unknow mode:{}!",currMode);
                return false;
            }
        }
    }

    public boolean switchToModeB() {
        return switchToModeB(true);
    }

    /**
     * Mirrors switchToModeA with modes 1 and 2 swapped. It switches only from mode 1, sends
     * CtmModeSwitch(2) and succeeds when the re-queried mode is 2.
     */
    public boolean switchToModeB(boolean needReCon) {
        synchronized (modeLock) {
            final String SWITCH_MODE = "switch to B";

            switchSync.setRes(false);
            switchSync.getObj().clear();

            int currMode = queryMode();
            if(currMode < 0){
                LOGGER.error("currMode query error!");
                return false;
            }else if(currMode == 1){
                //bat low?
                if(getBatValOtherServ() <= lowBat){
                    LOGGER.warn("switchToModeB fail for low bat!");
                    EventBus.getDefault().post(new LowBatSwitchModeEvent());
                    return false;
                }

                CtmBase ctmSwitchMode = new CtmModeSwitch(2);
                // Like the mode A callback, a null response returns before signalLock, and every
                // other outcome signals after setting res.
                new CmdCustom(ctmSwitchMode.getCmdData()).sendAsync(new ICmdResListener() {
                    @Override
                    public void onCmdResp(BaseCmdResp resp) {
                        if (null == resp) {//time out
                            LOGGER.error("switch may timeout!");
                            switchSync.setRes(false);
                            return;
                        }else if (resp instanceof CmdCustomResp) {
                            CmdCustomResp fitter = (CmdCustomResp) resp;
                            if (isBTC_IO_OK(fitter)) {
                                CtmModeSwitchResp ctmSwitchModeResp = new CtmModeSwitchResp(HexSupport.toHexFromBytes(fitter.getData()));
                                if(ctmSwitchModeResp.getSwitchRes() == 0){
                                    switchSync.setRes(true);
                                }else if(ctmSwitchModeResp.getSwitchRes() == 1){
                                    switchSync.setRes(false);
                                }else{
                                    switchSync.setRes(false);
                                }
                            } else {
                                switchSync.setRes(false);
                            }
                        }else {
                            switchSync.setRes(false);
                        }
                        //pass the cmd resp data
                        switchSync.signalLock();
                    }
                });

                //cmd resp
                switchSync.lockIt(500);
                if(switchSync.getRes()){
                    LOGGER.info(SWITCH_MODE + " succ!");
                }else{
                    LOGGER.warn(SWITCH_MODE + " may NOT succ!!");
                }

                //rev dev reboot? if switch
                switchSync.lockIt(500);
                if(switchSync.getObj().switchDisConnRes){
                    LOGGER.info(SWITCH_MODE + " dev reboot succ!");
                }else{
                    LOGGER.warn(SWITCH_MODE + " dev reboot may NOT succ!!");
                    refreshBtDevCache();
                    switchSync.lockIt(29000L);
                    if(switchSync.getObj().switchDisConnRes){
                        LOGGER.info("final " + SWITCH_MODE + " dev reboot succ!");
                    }else{
                        LOGGER.error("final " + SWITCH_MODE + " dev reboot may NOT succ!!");
                        return false;
                    }
                }

                if(!needReCon){
                    return true;
                }

                boolean conRes = connDev(upBtDev);
                if(conRes){
                    int mode = queryMode();
                    if(mode < 0){
                        LOGGER.error("finalMode query error!");
                        return false;
                    }else if(mode == 1){
                        LOGGER.error("finalMode is A, tell to NK dev!");
                        return false;
                    }else if(mode == 2){
                        LOGGER.info("switchToModeB succ!");
                        return true;
                    }else{
                        LOGGER.error("finalMode is Unknow:{}!", mode);
                        return false;
                    }
                }else{
                    LOGGER.error("switchToModeB CONN dev error!");
                    return false;
                }
            }else if(currMode == 2){
                return true;
            }else{
                LOGGER.error("switchToModeB - unknow mode:{}!",currMode);
                return false;
            }
        }
    }

    /**
     * EventBus delivers UpConnEvent posts to this onEvent method. Status -1 marks the disconnect:
     * it sets switchDisConnRes and wakes any switch waiting on switchSync.
     */
    public void onEvent(UpConnEvent upConnEvent) {
        LOGGER.info("UpConnEvent get...");

        if(upConnEvent.getStatus() == -1){
            //quickly response
            switchSync.getObj().switchDisConnRes = true;
            switchSync.signalLock();
        }
    }

    /**
     * Cleared at the start of each switch and set only by onEvent.
     */
    private class SwitchRes{
        boolean switchDisConnRes;

        void clear(){
            switchDisConnRes = false;
        }
    }

    /**
     * Success requires the response code to equal UpConstant.BTC_IO_OK byte for byte. A null
     * response counts as failure.
     */
    public static boolean isBTC_IO_OK(BaseCmdResp fitter) {
        if (null == fitter) {
            LOGGER.error("resp is null, not BTC_IO_OK!");
            return false;
        } else {
            if (Arrays.equals(UpConstant.BTC_IO_OK, fitter.getResCode())) {
                return true;
            } else {
                LOGGER.error("not BTC_IO_OK:{}", HexSupport.toHexFromBytes(fitter.getResCode()));
                return false;
            }
        }
    }

    /**
     * Returns -1001 when not connected, -1000 when the query response is not OK, and otherwise the
     * device's mode.
     */
    public int queryMode(){
        synchronized (modeLock) {
            if(!connOk()){
                return -1001;
            }

            CtmBase ctmQueryMode = new CtmModeQuery();
            CmdCustom cmdCustom = new CmdCustom(ctmQueryMode.getCmdData());
            CmdCustomResp fitter = cmdCustom.sendSync();
            if (isBTC_IO_OK(fitter)) {
                CtmModeQueryResp ctmQueryModeRes = new CtmModeQueryResp(HexSupport.toHexFromBytes(fitter.getData()));
                int res = ctmQueryModeRes.getMode();

                //work in ModeA and no BTCInfo? get it
                UpBtDev tempUpBtDev = upBtDev;
                // In mode 1, BTC info is fetched only when none is stored for this MAC. It is
                // saved as uppercase hex under the MAC, so later queries skip the extra command.
                if(res == 1 && tempUpBtDev != null
                        &&  StringUtils.isBlank(SeInfoStore.getInstance().getBtcInfo(tempUpBtDev.getMac()))){
                    CmdBTCInfo btcInfo = new CmdBTCInfo();
                    CmdBTCInfoResp btcInfoResp = btcInfo.sendSync();
                    if (UpBLEHelper.isBTC_IO_OK(btcInfoResp)) {
                        byte[] data = btcInfoResp.getData();
                        LOGGER.info("queryMode getBTCInfo!");

                        String btcInfoHex = HexSupport.toHexFromBytes(data).toUpperCase();
                        boolean saveRes = SeInfoStore.getInstance().saveBtcInfo(tempUpBtDev.getMac(), btcInfoHex);
                        if(saveRes){
                            LOGGER.debug("queryMode save btcInfo info succ!");
                        }else{
                            LOGGER.warn("queryMode save btcInfo info error!");
                        }
                    }else{
                        LOGGER.warn("queryMode getBTCInfo error!");
                    }
                }

                return res;
            }else{
                return -1000;
            }
        }
    }

    /**
     * Heartbeat toggles go straight to the shared CmdTransceiver.
     */
    public void enableHeartBeat(){
        CmdTransceiver.getIns().setNeedBeat(true);
    }

    public void disableHeartBeat(){
        CmdTransceiver.getIns().setNeedBeat(false);
    }

    /**
     * Helper status 0 is the only state treated as usable for queries and battery reads.
     */
    private boolean connOk() {
        return bleCommHelper != null && bleCommHelper.getStatus() == 0;
    }

    public UpBtDev getUpBtDev() {
        return upBtDev;
    }

    public void refreshBtDevCache() {
    }

    /**
     * lockBat keeps battery reads one at a time. Starting from 3 allows up to three retries.
     */
    public int getBatValOtherServ() {
        synchronized (lockBat) {
            return getBatValOtherServ(3);
        }
    }

    private int getBatValOtherServ(int time) {
        if(bleCommHelper == null){
            return -1;
        }
        if(!connOk()){
            return -1;
        }
        int batVal = bleCommHelper.getBatVal();
        // Retries while the reading is negative. That means up to four reads with a 200 ms sleep
        // before each retry, about 600 ms at worst. An interrupt during the sleep is printed and
        // the retry still goes ahead.
        if(batVal < 0 && time-1>=0){
            LOGGER.debug("reQueryBatVal:{}", time-1);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return getBatValOtherServ(time-1);
        }
        return batVal;
    }


}
