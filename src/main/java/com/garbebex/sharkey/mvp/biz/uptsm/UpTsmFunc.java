/*
 * Connects the app to the UnionPay TSM service for a paired band and wraps the service's callback
 * API in blocking calls. startTsm or reStartTsm must succeed before the card operations: they
 * check the band connection, switch some band types to mode A and bind the service. closeTsm
 * undoes this: it unbinds, powers down and, for B1C bands, returns the band to mode B and
 * reconnects it. Each card method sends one async request and waits on the shared tsmFunSync until
 * its callback stores a result in a RespTemp holder. A fixed error response is used when no result
 * arrives. connStatus, updated by these methods and by EventBus connection events, decides when
 * the listener hears about a lost device.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.unionpay.blepayservice.SeInfoStore;
import com.unionpay.blepayservice.UpTsmCons;
import com.unionpay.tsmservice.ITsmCallback;
import com.unionpay.tsmservice.UPTsmAddon;
import com.unionpay.tsmservice.data.AppUniteApplyRecord;
import com.unionpay.tsmservice.data.CardTypeListItem;
import com.unionpay.tsmservice.data.CheckBinCodeInfo;
import com.unionpay.tsmservice.data.UniteAppDetail;
import com.unionpay.tsmservice.data.UpdateInfo;
import com.unionpay.tsmservice.request.CheckBinRequestParams;
import com.unionpay.tsmservice.request.GetActiveCodeRequestParams;
import com.unionpay.tsmservice.request.GetUniteAppListRequestParams;
import com.unionpay.tsmservice.request.InitRequestParams;
import com.unionpay.tsmservice.request.OpenUniteCardApplyActivityWithRiskInfoRequestParams;
import com.unionpay.tsmservice.request.UniteAppDeleteRequestParams;
import com.unionpay.tsmservice.request.UniteAppDownloadRequestParams;
import com.unionpay.tsmservice.request.UniteCardActiveRequestParams;
import com.unionpay.tsmservice.result.CheckBinCodeResult;
import com.unionpay.tsmservice.result.GetActivityUniteApplyResult;
import com.unionpay.tsmservice.result.GetDefaultCardResult;
import com.unionpay.tsmservice.result.GetSMSAuthCodeResult;
import com.unionpay.tsmservice.result.GetSupportedCardTypeListResult;
import com.unionpay.tsmservice.result.GetUniteAppListResult;
import com.unionpay.tsmservice.result.InitResult;
import com.unionpay.tsmservice.result.UniteCardActiveResult;
import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.main.activity.cardmanager.CardConstant;
import com.garbebex.sharkey.mvp.biz.model.impl.PedoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.syncData.SyncSharkeyDataPresenter;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.MD5Calc;
import com.garbebex.sharkey.utils.SynchUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.unionpay.adapter.sharkeyapp.UpDevConnHelperImpl;
import com.garbebex.unionpay.bt.custom.UpBLEHelper;
import com.garbebex.unionpay.bt.custom.UpBtDev;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCDisConnect;
import com.garbebex.unionpay.bt.custom.cmd.CmdBTCDisConnectResp;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpTsmFunc implements IUpTsmFunc, UpTsmCons {
    private static final Logger LOGGER = LoggerFactory.getLogger(UpTsmFunc.class.getSimpleName());
    /**TSM服务启动*/
    public static final int TSM_START = 0;
    /**TSM服务退出*/
    public static final int TSM_CLOSE = -2;
    /**设备已断开*/
    public static final int TSM_DISCONN = -3;
    /**
     * Lifecycle state: -1 until the first start, then TSM_START, TSM_CLOSE or TSM_DISCONN. It is
     * volatile because the start and close methods write it on the caller's thread while onEvent
     * reads and writes it on the EventBus delivery thread.
     */
    private volatile int connStatus = -1;
    
    /**
     * Only onEvent uses this listener, and only when a disconnect arrives while the TSM is
     * started; it may be null.
     */
    private IUpTsmListener upTsmListener;
    

    /**
     * Addon instance obtained once in the constructor; every bind, unbind and card request goes
     * through it.
     */
    private UPTsmAddon mUPTsmAddon;
    /**
     * Handshake between bindTsmSer and onTsmConnected: bindTsmSer resets and waits on it, and the
     * connection callback signals it.
     */
    private SynchUtils<Void> bindSync = new SynchUtils<Void>("bindSync");

    public IUpTsmListener getUpTsmListener() {
        return upTsmListener;
    }

    public void setUpTsmListener(IUpTsmListener upTsmListener) {
        this.upTsmListener = upTsmListener;
    }

    /**
     * The listener is registered with the addon on every bindTsmSer call; its connected callback
     * is what ends bindTsmSer's wait.
     */
    private final UPTsmAddon.UPTsmConnectionListener mUPTsmConnectionListener = new UPTsmAddon.UPTsmConnectionListener() {
        @Override
        public void onTsmConnected() {
            // Signals with a true result, so bindTsmSer skips waiting if this callback fires
            // before it checks getRes(), and wakes it if it is already waiting.
            bindSync.signalLockWithTrue();
            LOGGER.info("VG UP onTsmConnected!");
        }

        @Override
        public void onTsmDisconnected() {
            // A service disconnect is only logged here; connStatus changes only through the start
            // and close methods and through onEvent.
            LOGGER.info("VG UP onTsmDisconnected!");
        }
    };

    /**
     * Only reachable through LazyHolder, so the first getInstance() call must happen on the main
     * thread or class initialisation fails with this exception.
     */
    private UpTsmFunc() {
        if (!CommonUtils.isMainThread()) {
            throw new IllegalStateException("UpTsmFunc must init in main thread!");
        }
        // Uses the application context, so the addon is not tied to any Activity's lifetime.
        mUPTsmAddon = UPTsmAddon.getInstance(CommonUtils.getAppContext());
        // Registering is what makes onEvent(ConnStatusEvent) receive band connection changes; the
        // singleton stays registered for the life of the process.
        EventBus.getDefault().register(this);
    }

    /**延迟初始化的单例持有类*/
    private static final class LazyHolder {
        /**
         * Built on the first getInstance() call through JVM class initialisation, which runs once
         * even when several threads call at the same time.
         */
        private static final IUpTsmFunc tsmFunc = new UpTsmFunc();
    }

    public static IUpTsmFunc getInstance() {
        return LazyHolder.tsmFunc;
    }

    /**启动TSM：设备需已连接；按设备类型直接绑定银联TSM服务，或切换到A模式后再绑定*/
    @Override
    public int startTsm() {
        LOGGER.debug("VG UP startTsm");
        // Stays 1 only on the two direct-bind paths; every other outcome returns early with its
        // own code.
        int result = 1;
        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        int connSharkeyState = SharkeyDeviceModel.getSharkeyConnState();
        // A state of 1 is the connected case; anything else returns -1 before any device field is
        // read.
        if (1 != connSharkeyState) {
            LOGGER.error("VG UP startTsm dev is not conn");
            return -1;
        }
        // The bank card records are kept under the connected band's serial number.
        CardConstant.sn = sharkeyDevice.getSn();

        // Bands other than B1C need no mode switch: binding the service, setting work mode 1 and
        // enabling the heartbeat is enough.
        if (sharkeyDevice.getType() != SharkeyDevice.TYPE_UP_B1C) {
            if (bindTsmSer()) {
                connStatus = TSM_START;
                // Work mode is set only after a successful bind; a bind failure returns -100 and
                // leaves connStatus unchanged.
                UpBLEHelper.getIns().getUpBtDev().setWorkMode(1);
                LOGGER.debug("VG UP enableHeartBeat...");
                UpBLEHelper.getIns().enableHeartBeat();
            } else {
                LOGGER.error("VG UP startTsm bindTsmSer error!");
                return -100;
            }
        } else {
            // For a B1C band, stored BTC info for this MAC chooses the fast path through
            // ApduUtil.turnToFast; without it the slower mode-A switch is used.
            String eleCashInfoForBtc = SeInfoStore.getInstance().getBtcInfo(sharkeyDevice.getMac());
            if (StringUtils.isNotBlank(eleCashInfoForBtc)) {
                LOGGER.debug("startTsm as fastMode!");
                // A failed fast switch returns -1 without trying to bind the service.
                boolean fastSuc = ApduUtil.turnToFast();
                if (fastSuc) {
                    if (bindTsmSer()) {
                        connStatus = TSM_START;
                        UpBLEHelper.getIns().getUpBtDev().setWorkMode(1);
                        LOGGER.debug("enableHeartBeat...");
                        UpBLEHelper.getIns().enableHeartBeat();
                    } else {
                        LOGGER.error("startTsm bindTsmSer error!");
                        return -100;
                    }
                } else {
                    return -1;
                }
            } else {
                int bat = UpBLEHelper.getIns().getBatValOtherServ();
                // A value of 40 or less stops the start with -101 before any data backup or mode
                // switch takes place.
                if (bat <= 40) {
                    return -101;
                }
                return switchToAmode(sharkeyDeviceModel, sharkeyDevice);
            }
        }
        return result;
    }

    /**
     * Moves a B1C band to mode A and binds the TSM service. It returns 1 on success, -1 when
     * backup, mode switch or auth fails, and -100 when binding fails. After the backup, every
     * failure disconnects and reconnects the band through SharkeyDeviceModel so it returns to its
     * usual connection. A backup failure returns before the band is touched.
     */
    private int switchToAmode(SharkeyDeviceModel sharkeyDeviceModel, SharkeyDevice sharkeyDevice) {
        // 切换模式前先备份计步和睡眠数据
        boolean suc = SyncSharkeyDataPresenter.backUpPedoAndSleep(sharkeyDevice);
        if (!suc) {
            LOGGER.error("startTsm backUpPedoAndSleep fail!");
            return -1;
        }
        LOGGER.debug("startTsm backUpPedoAndSleep succ!");
        // Runs only after the backup succeeds, so pedometer and sleep data are saved before the
        // band changes mode.
        suc = UpBLEHelper.getIns().switchToModeA();
        if (suc) {
            PedoModel pedoModel = new PedoModel();
            pedoModel.setOtaFlag(sharkeyDevice.getMac());
            // The work mode is set before upAuth, which mirrors the order used by the direct-bind
            // paths in startTsm.
            UpBLEHelper.getIns().getUpBtDev().setWorkMode(1);
            LOGGER.info("startTsm dev switchToModeA");
            suc = ((UpDevConnHelperImpl) UpDevConnHelperImpl.getIns()).upAuth(sharkeyDevice);
            if (!suc) {
                LOGGER.error("startTsm dev upAuth error!");
                // Disconnect comes before reconnect in each failure branch so connecSharkeyDevice
                // starts from a dropped link.
                disConnManualSync();
                sharkeyDeviceModel.connecSharkeyDevice(sharkeyDevice);
                return -1;
            }
            suc = bindTsmSer();
            if (!suc) {
                LOGGER.error("startTsm bindTsmSer error!");
                disConnManualSync();
                sharkeyDeviceModel.connecSharkeyDevice(sharkeyDevice);
                return -100;
            }
        } else {
            LOGGER.error("startTsm dev switchToModeA error!");
            disConnManualSync();
            sharkeyDeviceModel.connecSharkeyDevice(sharkeyDevice);
            return -1;
        }
        // connStatus becomes TSM_START only when upAuth and bindTsmSer have both succeeded; unlike
        // startTsm's direct paths, this path does not enable the heartbeat.
        connStatus = TSM_START;
        return 1;
    }


    /**重新启动TSM：设备未连接时先重连认证，已是A模式则直接启用，否则切换到A模式并绑定服务；失败时断开并重新连接设备*/
    @Override
    public boolean reStartTsm() {
        // Returns true when the band ends up in mode A with the service usable, and false
        // otherwise.
        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        int connSharkeyState = SharkeyDeviceModel.getSharkeyConnState();
        if (1 != connSharkeyState) {
            // A band that is not connected is reconnected with authentication only; if that fails,
            // nothing else is tried.
            boolean connSuc = UpDevConnHelperImpl.getIns().connecSharkeyDeviceOnlyAuth(sharkeyDevice);
            if (!connSuc) {
                return false;
            }
        }
        boolean suc = false;
        // Mode 1 means the band is already in mode A: the work mode and status are set without
        // calling upAuth or bindTsmSer.
        if (UpBLEHelper.getIns().queryMode() == 1) {
            UpBLEHelper.getIns().getUpBtDev().setWorkMode(1);
            connStatus = TSM_START;
            return true;
        } else {
            suc = UpBLEHelper.getIns().switchToModeA();
            if (suc) {
                UpBLEHelper.getIns().getUpBtDev().setWorkMode(1);
                LOGGER.info("startTsm dev switchToModeA");
                suc = ((UpDevConnHelperImpl) UpDevConnHelperImpl.getIns()).upAuth(sharkeyDevice);
                if (!suc) {
                    LOGGER.error("startTsm dev upAuth error!");
                } else {
                    // Binding is attempted only after upAuth succeeds; success returns here and
                    // skips the reconnect below.
                    suc = bindTsmSer();
                    if (!suc) {
                        LOGGER.error("startTsm bindTsmSer error!");
                    } else {
                        connStatus = TSM_START;
                        return suc;
                    }
                }
                // Reached when upAuth or bindTsmSer fails: the band is dropped and reconnected,
                // and suc, which is false, is returned.
                disConnManualSync();
                sharkeyDeviceModel.connecSharkeyDevice(sharkeyDevice);
            } else {
                LOGGER.error("startTsm dev switchToModeA error!");
                disConnManualSync();
                sharkeyDeviceModel.connecSharkeyDevice(sharkeyDevice);
            }
        }

        return suc;
    }

    /**关闭TSM：解绑服务，必要时下电并切回B模式，然后重新连接设备*/
    @Override
    public boolean closeTsm() {
        // Set before anything else so that disconnects caused by closing do not reach
        // upTsmListener: onEvent notifies only while connStatus is TSM_START.
        connStatus = TSM_CLOSE;

        try {
            // An unbind failure is only logged; closing still goes on to the device steps.
            mUPTsmAddon.unbind();
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon unbind RemoteException!", e);
        }
        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        int connSharkeyState = SharkeyDeviceModel.getSharkeyConnState();
        // With no connected band there is nothing to power down or switch: the link is dropped
        // and, if a device is known, reconnected.
        if (1 != connSharkeyState) {
            LOGGER.debug("VG UP 已是断开状态，直接连接即可");
            disConnManualSync();
            // With no stored device there is nothing to reconnect, and the close counts as done.
            if (null == sharkeyDevice) {
                return true;
            } else {
                return sharkeyDeviceModel.connecSharkeyDevice(sharkeyDevice);
            }
        }
        UpBtDev upBtDev = UpBLEHelper.getIns().getUpBtDev();
        int devState = upBtDev.getStatus();
        // Only UpBtDev status 18 or 19 triggers the BTC disconnect command; other statuses skip
        // it.
        if (devState == 18 || devState == 19) {
            LOGGER.debug("VG UP 确保下电");
            CmdBTCDisConnect cmdBTCDisConnect = new CmdBTCDisConnect();
            // 15 000 ms limit for the synchronous disconnect command.
            int timeOut = 1000 * 15;
            cmdBTCDisConnect.setTimeOut(timeOut);
            CmdBTCDisConnectResp resp = cmdBTCDisConnect.sendSync();
            // The command result is only logged; it affects neither the later mode handling nor
            // the return value.
            if (UpBLEHelper.isBTC_IO_OK(resp)) {
                LOGGER.debug("VG UP closeTsm BTCDisConnect succ!");
            } else {
                LOGGER.warn("VG UP closeTsm BTCDisConnect error!");
            }
        } else {
            LOGGER.info("VG UP closeTsm no need to BTCDisConnect");
        }

        // Only B1C bands may need a switch back to mode B; other types just leave work mode 1 and
        // stop the heartbeat.
        if (sharkeyDevice.getType() == SharkeyDevice.TYPE_UP_B1C) {
            int btDevMode = UpBLEHelper.getIns().queryMode();
            // 已是B模式时无需切换
            if (2 != btDevMode) {
                boolean suc = false;
                // A failed switch is only logged; both outcomes fall through to the disconnect and
                // reconnect at the end.
                suc = UpBLEHelper.getIns().switchToModeB(false);
                if (suc) {
                    LOGGER.info("VG UP closeTsm dev switchToModeB!");
                } else {
                    LOGGER.error("VG UP closeTsm dev switchToModeB error!");
                }
            } else {
                // Already in mode 2: the work mode and heartbeat are reset locally and true is
                // returned without reconnecting.
                upBtDev.setWorkMode(2);
                LOGGER.debug("VG UP disableHeartBeat...222");
                UpBLEHelper.getIns().disableHeartBeat();
                return true;
            }
        } else {
            upBtDev.setWorkMode(2);
            LOGGER.debug("VG UP disableHeartBeat...111");
            UpBLEHelper.getIns().disableHeartBeat();
            return true;
        }
        // Reached only by B1C bands that tried switchToModeB; the return value is whether the
        // reconnect succeeded.
        disConnManualSync();
        return sharkeyDeviceModel.connecSharkeyDevice(sharkeyDevice);
    }

    /**
     * Drops the band link through UpDevConnHelperImpl; each caller uses it right before
     * reconnecting or when the band is already down.
     */
    private void disConnManualSync() {
        UpDevConnHelperImpl.getIns().disconnectDev();
    }


    /**绑定银联TSM服务，绑定成功后最多等待5秒的连接回调*/
    private boolean bindTsmSer() {
        // Adds the listener again on every call, including when the addon is already connected.
        mUPTsmAddon.addConnectionListener(mUPTsmConnectionListener);
        // An existing connection returns true at once, with no bind and no wait.
        if (mUPTsmAddon.isConnected()) {
            LOGGER.debug("VG UP unionpay bind up addon already!");
            return true;
        }
        LOGGER.debug("VG UP bind up addon start!");
        // Cleared before bind() so a true left over from an earlier connection cannot skip the
        // wait below.
        bindSync.setRes(false);
        boolean suc = mUPTsmAddon.bind();
        if (suc) {
            LOGGER.info("VG UP bind up addon ok!");
            // Waits at most 5000 ms, and only when the connected callback has not already set the
            // result.
            if (!bindSync.getRes()) {
                bindSync.lockIt(5000);
            }
        } else {
            LOGGER.error("VG UP bind up addon error!");
        }
        // The result comes from bind() alone: if the connected callback does not arrive within 5
        // s, the method still returns true.
        return suc;
    }

    /**
     * Asks the TSM service for its init and update info, waiting up to 30 s for the callback. On
     * success the response holds the client digest, update type, download URL and description. On
     * callback error it holds the service's code and text. It holds "Error:" plus the call's
     * return code when no callback result was stored.
     */
    @Override
    public RespInitInfo initTsm() {
        LOGGER.debug("initTsm......");
        InitRequestParams request = new InitRequestParams();
        request.setType(3);

        final RespTemp<RespInitInfo> rTemp = new RespTemp<RespInitInfo>();
        // -4096 is the value reported in the fallback error when init throws RemoteException
        // before ret is assigned.
        int ret = -4096;
        try {
            ret = mUPTsmAddon.init(request, new TsmCallback() {
                RespInitInfo resp;

                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    resp = new RespInitInfo(errorCode, errorDesc);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle resultBundle) throws RemoteException {
                    super.onResult(resultBundle);
                    // The Parcelable under "result" comes from the TSM SDK, so the Bundle needs
                    // that class's loader to unmarshal it.
                    resultBundle.setClassLoader(InitResult.class.getClassLoader());
                    InitResult initResult = (InitResult) resultBundle.get("result");
                    UpdateInfo updateInfo = initResult.getUpdateInfo();
                    resp = new RespInitInfo(updateInfo.getClientDigest(), updateInfo.getType(), updateInfo.getDownloadUrl(),
                            updateInfo.getDesc());
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                    LOGGER.debug("UpdateInfo UP-- desc:{}, url:{}, type:{}", updateInfo.getClientDigest(), updateInfo.getDownloadUrl(),
                            updateInfo.getType());
                }
            });
            // A non-zero return means the request was not accepted, so there is no wait and the
            // finally block builds the fallback response from ret.
            if (ret == 0) {
                tsmFunSync.lockItWithFalse(30000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon init RemoteException", e);
        } finally {
            // Covers RemoteException, a non-zero return and a wait that times out before any
            // callback; a callback error already left its own response.
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespInitInfo("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }
        LOGGER.debug("init tsm ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Looks up bank name, T&C URL, card type and issuer icon for a physical card number, waiting
     * up to 15 s. A blank userPan throws IllegalArgumentException before any service call.
     * Failures follow initTsm's pattern: the service error, or "Error:" plus the return code.
     */
    @Override
    public RespCheckBin checkBin(ParamsCheckBin paramsCheckBin) {
        LOGGER.debug("checkBin......");
        CheckBinRequestParams request = new CheckBinRequestParams();
        if (StringUtils.isBlank(paramsCheckBin.userPan)) {
            throw new IllegalArgumentException("ParamsCheckBin userpan blank!");
        }
        request.setSPan(paramsCheckBin.userPan);
        final RespTemp<RespCheckBin> rTemp = new RespTemp<RespCheckBin>();
        int ret = -4096;
        try {
            ret = mUPTsmAddon.checkBinCode(request, new TsmCallback() {
                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    RespCheckBin respObj = new RespCheckBin(errorCode, errorDesc);
                    rTemp.respObj = respObj;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle bundle) throws RemoteException {
                    super.onResult(bundle);
                    bundle.setClassLoader(CheckBinCodeResult.class.getClassLoader());
                    CheckBinCodeResult obj = (CheckBinCodeResult) bundle.get("result");
                    CheckBinCodeInfo info = obj.getCheckBinCodeInfo();
                    // The response argument order (bank name, T&C URL, card type, issuer URL)
                    // differs from the log call below; keep it in step with RespCheckBin's
                    // constructor.
                    RespCheckBin respObj = new RespCheckBin(info.getBankName(), info.getTCUrl(), info.getCardType(), info.getIssuerUrl());
                    rTemp.respObj = respObj;
                    tsmFunSync.signalLockWithTrue();
                    LOGGER.debug("checkBin UP-- BankName:{}, CardType:{}, IssuerUrlIcon:{}, TCUrl:{}", info.getBankName(),
                            info.getCardType(), info.getIssuerUrl(), info.getTCUrl());
                }
            });
            if (ret == 0) {
                tsmFunSync.lockItWithFalse(15 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon checkBin RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespCheckBin("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }
        LOGGER.debug("mUPTsmAddon checkBin ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Opens the TSM card application screen and blocks for up to 15 minutes until the user
     * finishes. On success it returns the card icon, device card id and number, app id, physical
     * number, apply result and verification method. Errors and timeouts give the same fallback as
     * the other calls.
     */
    @Override
    public RespCardApply openCardApplyActivity(Context context, ParamsCardApplyActivity paramsCardApply) {
        LOGGER.debug("openCardApplyActivity pan......");
        OpenUniteCardApplyActivityWithRiskInfoRequestParams requestParams = new OpenUniteCardApplyActivityWithRiskInfoRequestParams();
        requestParams.setBankName(paramsCardApply.mBankName);
        requestParams.setSpan(paramsCardApply.mSpan);
        requestParams.setTCUrl(paramsCardApply.mTCUrl);
        requestParams.setCardType(paramsCardApply.mCardType);
        requestParams.setCaptureMethod(paramsCardApply.mCaptureMethod);
        requestParams.setFullDeviceNumber(paramsCardApply.mFullDeviceNumber);
        // 用户ID经MD5后传入，为空时传空字符串
        String md5 = "";
        // A blank user id is sent as an empty string; a non-blank one is sent only as its MD5
        // digest.
        if (StringUtils.isNotBlank(paramsCardApply.mChntUsrId)) {
            md5 = MD5Calc.calcMd5(paramsCardApply.mChntUsrId);
        }
        requestParams.setChntUsrId(md5);
        final RespTemp<RespCardApply> rTemp = new RespTemp<RespCardApply>();
        int ret = -4096;
        try {
            // The caller's Context is passed through because the service opens its own screen from
            // it.
            ret = mUPTsmAddon.openUniteCardApplyActivity(requestParams, context, new TsmCallback() {
                RespCardApply resp;

                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    resp = new RespCardApply(errorCode, errorDesc);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle resultBundle) throws RemoteException {
                    super.onResult(resultBundle);
                    resultBundle.setClassLoader(GetActivityUniteApplyResult.class.getClassLoader());
                    GetActivityUniteApplyResult getActivityUniteApplyResult = (GetActivityUniteApplyResult) resultBundle.get("result");
                    AppUniteApplyRecord appUniteApplyRecord = getActivityUniteApplyResult.getApplyResult();
                    resp = new RespCardApply(appUniteApplyRecord.getAppIcon(), appUniteApplyRecord.getMPanId(),
                            appUniteApplyRecord.getAppId(), appUniteApplyRecord.getMPan(), appUniteApplyRecord.getSPan(),
                            appUniteApplyRecord.getResult(), appUniteApplyRecord.getIDVMethod());
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                    LOGGER.debug("openCardApplyActivity up-- 实体卡号：{};申卡结果：{};mpanid：{};设备卡号：{};appid：{};卡片图标：{}",
                            appUniteApplyRecord.getSPan(), appUniteApplyRecord.getResult(), appUniteApplyRecord.getMPanId(),
                            appUniteApplyRecord.getMPan(), appUniteApplyRecord.getAppId(), appUniteApplyRecord.getAppIcon());
                }
            });
            if (ret == 0) {
                // 等待用户在申卡界面完成操作，最长15分钟
                tsmFunSync.lockItWithFalse(15 * 60 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon openCardApplyActivity RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespCardApply("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }

        LOGGER.debug("mUPTsmAddon openCardApplyActivity ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Downloads the card application for an mPanId and waits up to 15 minutes, passing progress
     * updates to the given AbsTsmProgress. A blank mPanId throws IllegalArgumentException first.
     * Success is an empty RespAppDown; failures carry the service error or the "Error:" fallback.
     */
    @Override
    public RespAppDown appDownload(ParamsAppDown paramsAppDown, AbsTsmProgress progress) {
        LOGGER.debug("uptsm appDownload......");
        if (StringUtils.isBlank(paramsAppDown.mPanId)) {
            throw new IllegalArgumentException("ParamsAppDown mPanId blank!");
        }
        UniteAppDownloadRequestParams request = new UniteAppDownloadRequestParams();
        request.setMPanId(paramsAppDown.mPanId);
        final RespTemp<RespAppDown> rTemp = new RespTemp<RespAppDown>();
        int ret = -4096;
        try {
            ret = mUPTsmAddon.UniteAppDownload(request, new TsmCallback() {
                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    RespAppDown respObj = new RespAppDown(errorCode, errorDesc);
                    rTemp.respObj = respObj;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle bundle) throws RemoteException {
                    super.onResult(bundle);
                    // The result bundle is not read; arrival of onResult alone means the download
                    // succeeded.
                    RespAppDown respObj = new RespAppDown();
                    LOGGER.debug("appDownload up-- succ!");
                    rTemp.respObj = respObj;
                    tsmFunSync.signalLockWithTrue();
                }
            }, progress);
            if (ret == 0) {
                // 下载耗时较长，最长等待15分钟
                tsmFunSync.lockItWithFalse(15 * 60 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon appDownload RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespAppDown("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }

        LOGGER.debug("mUPTsmAddon appDownload ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Lists the card applications known to the TSM service, optionally filtered by status, waiting
     * up to 15 s.
     */
    @Override
    public RespAppList getAppList(ParamsAppList paramsAppList) {
        LOGGER.debug("getAppList ......");
        GetUniteAppListRequestParams requestParams = new GetUniteAppListRequestParams();
        // A null or empty status array is replaced by a one-element array holding an empty string.
        if (paramsAppList.mStatus != null && paramsAppList.mStatus.length != 0) {
            requestParams.setStatus(paramsAppList.mStatus);
        } else {
            // 未指定状态时查询所有状态
            String[] status = new String[1];
            status[0] = "";
            requestParams.setStatus(status);
        }
        final RespTemp<RespAppList> rTemp = new RespTemp<RespAppList>();
        int ret = -4096;
        try {
            ret = mUPTsmAddon.getUniteAppList(requestParams, new TsmCallback() {
                RespAppList resp;

                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    resp = new RespAppList(errorCode, errorDesc);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle resultBundle) throws RemoteException {
                    super.onResult(resultBundle);
                    resultBundle.setClassLoader(GetUniteAppListResult.class.getClassLoader());
                    GetUniteAppListResult getUniteAppListResult = (GetUniteAppListResult) resultBundle.get("result");
                    UniteAppDetail[] uniteAppDetails = getUniteAppListResult.getAppList();
                    resp = new RespAppList(uniteAppDetails);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                    // Logging happens after the waiting caller has been signalled, so it overlaps
                    // the caller's return; the loop assumes getAppList() is not null.
                    for (UniteAppDetail item : uniteAppDetails) {
                        LOGGER.debug("getAppList list:{}, {}, {}, {}, {}, {}, {},{}", item.getMPan(), item.getSPan(), item.getMPanId(), item.getStatus().getStatus(),
                                item.getAppID(), item.getAppName(), item.getAppProviderName(), item.getCardType());
                    }
                }
            });
            if (ret == 0) {
                tsmFunSync.lockItWithFalse(15 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon getAppList RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespAppList("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }

        LOGGER.debug("mUPTsmAddon getAppList ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Deletes the card application for an mPanId, reporting progress through AbsTsmProgress and
     * waiting up to 15 minutes. A blank mPanID throws IllegalArgumentException before the request.
     * Success is an empty RespAppDelete.
     */
    @Override
    public RespAppDelete appDelete(ParamsAppDelete paramsAppDelete, AbsTsmProgress progress) {
        LOGGER.debug("appDelete ......");
        if (StringUtils.isBlank(paramsAppDelete.mPanID)) {
            throw new IllegalArgumentException("appDelete ParamsAppDelete mPanID isBlank!");
        }
        UniteAppDeleteRequestParams requestParams = new UniteAppDeleteRequestParams();
        requestParams.setMPanId(paramsAppDelete.mPanID);
        final RespTemp<RespAppDelete> rTemp = new RespTemp<RespAppDelete>();
        int ret = -4096;
        try {
            ret = mUPTsmAddon.uniteAppDelete(requestParams, new TsmCallback() {
                RespAppDelete resp;

                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    resp = new RespAppDelete(errorCode, errorDesc);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle resultBundle) throws RemoteException {
                    super.onResult(resultBundle);
                    resp = new RespAppDelete();
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                    LOGGER.debug("mUPTsmAddon appDelete succ!");
                }
            }, progress);
            if (ret == 0) {
                tsmFunSync.lockItWithFalse(15 * 60 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon appDelete RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespAppDelete("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }

        LOGGER.debug("mUPTsmAddon appDelete ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Makes the given application AID the default card, waiting up to 20 s, which is longer than
     * the other short calls. A blank AID throws IllegalArgumentException. Success is an empty
     * RespSetDefaultCard; failures carry the service error or the "Error:" fallback.
     */
    @Override
    public RespSetDefaultCard setDefaultCard(String appAID) {
        LOGGER.debug("setDefaultCard ......");
        if (StringUtils.isBlank(appAID)) {
            throw new IllegalArgumentException("setDefaultCard ParamsAppDelete appAID isBlank!");
        }
        final RespTemp<RespSetDefaultCard> rTemp = new RespTemp<RespSetDefaultCard>();
        int ret = -4096;
        try {
            ret = mUPTsmAddon.setDefaultCard(appAID, new TsmCallback() {
                RespSetDefaultCard resp;

                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    resp = new RespSetDefaultCard(errorCode, errorDesc);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle resultBundle) throws RemoteException {
                    super.onResult(resultBundle);
                    resp = new RespSetDefaultCard();
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                    LOGGER.debug("mUPTsmAddon setDefaultCard[{}] succ!", appAID);
                }
            });
            if (ret == 0) {
                tsmFunSync.lockItWithFalse(20 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon setDefaultCard RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespSetDefaultCard("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }

        LOGGER.debug("mUPTsmAddon setDefaultCard ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Reads the current default card from the TSM service, waiting up to 15 s. On success the
     * response wraps getDefaultCard() from the result; otherwise it carries the service error or
     * the "Error:" fallback.
     */
    @Override
    public RespGetDefaultCard getDefaultCard() {
        LOGGER.debug("getDefaultCard ......");
        final RespTemp<RespGetDefaultCard> rTemp = new RespTemp<RespGetDefaultCard>();
        int ret = -4096;
        try {
            ret = mUPTsmAddon.getDefaultCard(new TsmCallback() {
                RespGetDefaultCard resp;
                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    resp = new RespGetDefaultCard(errorCode, errorDesc);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle resultBundle) throws RemoteException {
                    super.onResult(resultBundle);
                    resultBundle.setClassLoader(GetDefaultCardResult.class.getClassLoader());
                    GetDefaultCardResult getDefaultCardResult = (GetDefaultCardResult) resultBundle.get("result");
                    resp = new RespGetDefaultCard(getDefaultCardResult.getDefaultCard());
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
            LOGGER.debug("mUPTsmAddon getDefaultCard:{}!", getDefaultCardResult.getDefaultCard());
                }
            });
            if (ret == 0) {
                tsmFunSync.lockItWithFalse(15 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon getDefaultCard RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespGetDefaultCard("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }

        LOGGER.debug("mUPTsmAddon getDefaultCard ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Asks the service to send an activation code for an mPanId, waiting up to 15 s. On success
     * only the expiry note of the SMS code is returned. A blank mPanId throws
     * IllegalArgumentException.
     */
    @Override
    public RespGetActiveCode getActiveCode(ParamsGetActiveCode paramsGetActiveCode) {
        LOGGER.debug("getActiveCode ......");
        if (StringUtils.isBlank(paramsGetActiveCode.mPanId)) {
            throw new IllegalArgumentException("getActiveCode mPanId isBlank!");
        }
        GetActiveCodeRequestParams requestParams = new GetActiveCodeRequestParams();
        // 使用短信激活码
        requestParams.setActiveType("OTPSMS");
        requestParams.setMPanId(paramsGetActiveCode.mPanId);
        final RespTemp<RespGetActiveCode> rTemp = new RespTemp<RespGetActiveCode>();
        int ret = -4096;
        try {
            ret = mUPTsmAddon.getActiveCode(requestParams, new TsmCallback() {
                RespGetActiveCode resp;

                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    resp = new RespGetActiveCode(errorCode, errorDesc);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle resultBundle) throws RemoteException {
                    super.onResult(resultBundle);
                    resultBundle.setClassLoader(GetSMSAuthCodeResult.class.getClassLoader());
                    GetSMSAuthCodeResult getSMSAuthCodeResult = (GetSMSAuthCodeResult) resultBundle.get("result");
                    resp = new RespGetActiveCode(getSMSAuthCodeResult.getSmsAuthCode().getExpireNote());
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                    LOGGER.debug("mUPTsmAddon getActiveCode:{}!", resp.mExpireNote);
                }
            });
            if (ret == 0) {
                tsmFunSync.lockItWithFalse(15 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon getActiveCode RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespGetActiveCode("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }

        LOGGER.debug("mUPTsmAddon getActiveCode ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Activates a downloaded card with the code the user received, waiting up to 15 s. Both mPanId
     * and mActiveCode must be non-blank or IllegalArgumentException is thrown. On success it
     * returns the service's activation result.
     */
    @Override
    public RespCardActive cardActive(ParamsCardActive paramsCardActive) {
        LOGGER.debug("cardActive ......");
        if (StringUtils.isBlank(paramsCardActive.mPanId) || StringUtils.isBlank(paramsCardActive.mActiveCode)) {
            throw new IllegalArgumentException("cardActive mPanId or mActiveCode isBlank!");
        }
        UniteCardActiveRequestParams requestParams = new UniteCardActiveRequestParams();
        requestParams.setActiveCode(paramsCardActive.mActiveCode);
        requestParams.setMPanId(paramsCardActive.mPanId);
        final RespTemp<RespCardActive> rTemp = new RespTemp<RespCardActive>();
        int ret = -4096;
        try {
            ret = mUPTsmAddon.uniteCardActive(requestParams, new TsmCallback() {
                RespCardActive resp;

                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    resp = new RespCardActive(errorCode, errorDesc);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle resultBundle) throws RemoteException {
                    super.onResult(resultBundle);
                    resultBundle.setClassLoader(UniteCardActiveResult.class.getClassLoader());
                    UniteCardActiveResult uniteCardActiveResult = (UniteCardActiveResult) resultBundle.get("result");
                    resp = new RespCardActive(uniteCardActiveResult.getActiveResult());
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                    LOGGER.debug("mUPTsmAddon cardActive:{}!", uniteCardActiveResult.getActiveResult());
                }
            });
            if (ret == 0) {
                tsmFunSync.lockItWithFalse(15 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon cardActive RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespCardActive("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }

        LOGGER.debug("mUPTsmAddon cardActive ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Fetches the card types the service supports, waiting up to 15 s, and returns the array as
     * delivered, which may be null or empty.
     */
    @Override
    public RespSupportedCardList getSupportedCardList() {
        LOGGER.debug("getSupportedCardList ......");
        final RespTemp<RespSupportedCardList> rTemp = new RespTemp<RespSupportedCardList>();
        int ret = -4096;
        try {
            ret = mUPTsmAddon.getSupportedCardTypeList(new TsmCallback() {
                RespSupportedCardList resp;

                @Override
                public void onError(String errorCode, String errorDesc) throws RemoteException {
                    super.onError(errorCode, errorDesc);
                    resp = new RespSupportedCardList(errorCode, errorDesc);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                }

                @Override
                public void onResult(Bundle resultBundle) throws RemoteException {
                    super.onResult(resultBundle);
                    resultBundle.setClassLoader(GetSupportedCardTypeListResult.class.getClassLoader());
                    GetSupportedCardTypeListResult getSupportedCardTypeListResult = (GetSupportedCardTypeListResult) resultBundle.get("result");
                    CardTypeListItem[] cardTypeListItems = getSupportedCardTypeListResult.getAppList();
                    resp = new RespSupportedCardList(cardTypeListItems);
                    rTemp.respObj = resp;
                    tsmFunSync.signalLockWithTrue();
                    // Guards only the logging; a null or empty array is still passed into the
                    // response unchanged.
                    if (cardTypeListItems != null && cardTypeListItems.length > 0) {
                        for (CardTypeListItem cardTypeListItem : cardTypeListItems) {
                            LOGGER.debug("mUPTsmAddon getSupportedCardList:{}, {}, {}!", cardTypeListItem.getBankLogoUrl(), cardTypeListItem.getCardType(),
                                    cardTypeListItem.getBankName());
                        }
                    }
                }
            });
            if (ret == 0) {
                tsmFunSync.lockItWithFalse(15 * 1000);
            }
        } catch (RemoteException e) {
            LOGGER.error("mUPTsmAddon getSupportedCardList RemoteException", e);
        } finally {
            if (rTemp.respObj == null) {
                rTemp.respObj = new RespSupportedCardList("Error:" + ret, CommonUtils.getAppContext().getString(R.string.up_ser_invoke_error));
            }
        }

        LOGGER.debug("mUPTsmAddon getSupportedCardList ret:{}", ret);
        return rTemp.respObj;
    }

    /**
     * Called by EventBus for each band connection change. A status other than 1 while connStatus
     * is TSM_START moves it to TSM_DISCONN and calls onDevDisConn once. Later events are ignored
     * until a start method sets TSM_START again. After closeTsm, status TSM_CLOSE suppresses the
     * notification.
     */
    public void onEvent(ConnStatusEvent connStatusEvent) {
        LOGGER.debug("UpTsmFunc ConnStatusEvent:{}", connStatusEvent.getStatus());
        if (1 != connStatusEvent.getStatus()) {
            if (connStatus != TSM_DISCONN) {
                if (connStatus == TSM_START) {
                    connStatus = TSM_DISCONN;
                    LOGGER.debug("UpTsmFunc upTsmListener onDevDisConn");
                    if (upTsmListener != null) {
                        upTsmListener.onDevDisConn();
                    }
                }
            }
        }
    }

    /**
     * A mutable holder that lets the anonymous callbacks, which can only capture final locals,
     * hand their response back to the waiting method.
     */
    private class RespTemp<T extends RespUpBase> {
        public T respObj;
    }


    /**
     * Base for every request callback: subclasses call super first so each error code is logged,
     * then build their own response and signal tsmFunSync.
     */
    private abstract class TsmCallback extends ITsmCallback.Stub {
        @Override
        public void onError(String errorCode, String errorDesc) throws RemoteException {
            // "SUCC__SUCC" is logged at debug and info, and any other code as a warning; the
            // subclasses still build an error-form response from whichever code arrives.
            if (StringUtils.equals(errorCode, "SUCC__SUCC")) {
                LOGGER.debug("TsmCallback-- errorCode:{}, errorDesc:{}", errorCode, errorDesc);
                LOGGER.info("TsmCallback succ!");
            } else {
                LOGGER.warn("TsmCallback-- errorCode:{}, errorDesc:{}", errorCode, errorDesc);
            }
        }

        /**
         * Empty so subclasses can always call super.onResult; each one reads its own typed result
         * from the bundle.
         */
        @Override
        public void onResult(Bundle bundle) throws RemoteException {
        }

    }


    /**
     * One lock shared by all the card request methods: each resets it through lockItWithFalse and
     * is released by its callback's signalLockWithTrue, so requests are meant to run one at a
     * time.
     */
    private SynchUtils<Void> tsmFunSync = new SynchUtils<Void>("tsmFunSync");
}
