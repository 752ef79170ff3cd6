/*
 * Presenter for scanning for BLE devices and pairing with the one the user picks. Scan results
 * arrive through IScanResListener: an UP device whose scan custom data matches a stored UP device
 * without a MAC has its MAC saved and is not listed, while any other supported device is added to
 * the list on the UI thread. connectToPair starts a worker that blocks on handShakeSynchUtils
 * until an EventBus handler stores a handshake result and signals it. The worker then either moves
 * on to sendPair or disconnects and shows an error. sendPair checks the device through scanBiz and
 * picks the pairing routine from the device's attributes; blocking calls run on threadExecutor and
 * view updates go through postExeUiThread.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.interf.IScanResListener;
import com.garbebex.sharkey.ble.sharkey.bean.BaseSharkeyProductInfo;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyProductSupport;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.CodePairCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PairCmdResp;
import com.garbebex.sharkey.eventbus.ble.BleDisConnectedEvent;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.eventbus.ble.HandShakeOkEvent;
import com.garbebex.sharkey.eventbus.ble.IBleEvent;
import com.garbebex.sharkey.mvp.biz.IScanBiz;
import com.garbebex.sharkey.mvp.biz.adpter.UpPairInfoSaveImpl;
import com.garbebex.sharkey.mvp.biz.gson.UpExtraData;
import com.garbebex.sharkey.mvp.biz.model.ISafePairModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SafePairModelImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.presenter.device.listener.IBackClickEnable;
import com.garbebex.sharkey.mvp.view.device.IScanFrageView;
import com.garbebex.sharkey.utils.SynchUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.unionpay.UpPairInfo;
import com.garbebex.unionpay.bt.custom.UpBtDev;
import com.garbebex.unionpay.bt.custom.cmd.CmdAuth;
import com.garbebex.unionpay.bt.custom.cmd.CmdAuthResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanDeviceListPresenter extends AbsPresenter implements IScanResListener {

    // 未保存MAC的银联设备列表
    private List<SharkeyDevice> upDeviceNoMacList = new ArrayList<SharkeyDevice>();

    private static final Logger LOGGER = LoggerFactory.getLogger(ScanDeviceListPresenter.class.getSimpleName());

    private IScanBiz scanBiz;

    private IScanFrageView scanFrageView;

    private ScanDevicePresenter scanDevicePresenter;

    private ISafePairModel safePairModel;

    /**
     * Written on a worker in connectToPair and nulled by onDevScanListDestory, possibly from
     * another thread; volatile makes the waiter see the nulling.
     */
    private volatile Runnable handShakeUiHandleRunnable;

    /**
     * Shared by the handshake waiter and the EventBus handlers: handlers call setRes and then
     * signalLock, and the waiter reads getRes after waking; handShakeUiHandle resets the result to
     * false when it finishes.
     */
    private SynchUtils handShakeSynchUtils = new SynchUtils("handShake");

    public ScanDeviceListPresenter(IScanFrageView scanFrageView, IScanBiz scanBiz, ScanDevicePresenter scanDevicePresenter) {
        this.scanBiz = scanBiz;
        // Registers this presenter for scan callbacks at construction; stopScan detaches it again.
        this.scanBiz.setScanResListener(this);
        this.scanFrageView = scanFrageView;
        this.scanDevicePresenter = scanDevicePresenter;

        this.safePairModel = new SafePairModelImpl();
    }

    /**
     * Keys are product inner types; if two products share an inner type, the later one's bitmap
     * replaces the earlier one in the HashMap.
     */
    public Map<Integer, Bitmap> initBitMap() {
        Map<Integer, Bitmap> typeToBitmapMap = new HashMap<Integer, Bitmap>();
        List<BaseSharkeyProductInfo> sharkeyProductInfos = SharkeyProductSupport.getAllSharkeyProductInfo();
        for (BaseSharkeyProductInfo baseSharkeyProductInfo : sharkeyProductInfos) {
            typeToBitmapMap.put(baseSharkeyProductInfo.getInnerType(), scanBiz.findBitmapByType(baseSharkeyProductInfo));
        }
        return typeToBitmapMap;
    }

    public void startScan() {
        LOGGER.debug("WD device startScan()");
        // Reloaded before each scan so matching in onScanDevice uses the currently stored devices
        // without a MAC.
        upDeviceNoMacList = getNoMacUp();
        scanDevicePresenter.disConnDev();
        // UI setup and back-press blocking happen only when scanBiz reports the scan started;
        // onScanOver clears the back listener again.
        if (scanBiz.startScan()) {
            scanDevicePresenter.startScanUiInit();
            scanDevicePresenter.setBackClickEnable(new IBackClickEnable() {
                @Override
                public boolean enable() {
                    return false;
                }
            });
        }
    }

    public void showNoDeviceFound() {
        // Updates both the list fragment and the parent presenter's scan UI.
        scanFrageView.noDeviceFound();
        scanDevicePresenter.scanNoDeviceUi();
    }

    public void showDeviceFound() {
        //show scan device
        scanDevicePresenter.scanDeviceOkUi();
    }

    /**
     * 判断该设备是否支持
     *
     * @param device
     * @return
     */
    private boolean sharkeyAppSupportDev(SharkeyDevice device) {
        // Only TYPE_GF is rejected; every other type is shown in the list.
        if (device.getType() == SharkeyDevice.TYPE_GF) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onScanDevice(SharkeyDevice device) {
        // Matching compares scan custom data case-insensitively. A null or empty no-MAC list skips
        // matching, and the device falls through to the normal list path.
        if (device.isUpDevice()) {
            if (upDeviceNoMacList != null && !upDeviceNoMacList.isEmpty()) {
                LOGGER.debug("onScanDevice upDeviceNoMacList to match!");
                Iterator<SharkeyDevice> iterator = upDeviceNoMacList.iterator();
                while (iterator.hasNext()) {
                    SharkeyDevice next = iterator.next();
                    if (StringUtils.equalsIgnoreCase(device.getScanCustomData(), next.getScanCustomData())) {
                        iterator.remove();
                        LOGGER.debug("onScanDevice upDeviceNoMacList to match:{}!", device.getName());
                        // The MAC is written to the stored entry and persisted on a worker so the
                        // scan callback is not blocked; the early return keeps the matched device
                        // out of the visible list.
                        threadExecutor.submitExec(() -> {
                            LOGGER.info("onScanDevice mac pair to up ok:{}!", next.getSn());
                            next.setMac(device.getMac());
                            UpPairInfo upPairInfo = new UpPairInfo();
                            upPairInfo.setSn(next.getSn());
                            upPairInfo.setMac(device.getMac());
                            new UpPairInfoSaveImpl().saveMac(upPairInfo);
                        });
                        return;
                    }
                }
            } else {
                LOGGER.debug("onScanDevice upDeviceNoMacList is null!");
            }
        }

        // Non-UP devices and unmatched UP devices reach here; the support check and list insertion
        // both run on the UI thread.
        postExeUiThread.post(() -> {
            if (sharkeyAppSupportDev(device)) {
                scanFrageView.addDeviceToList(device);
            }
        });
    }

    @Override
    public void onScanOver(int res) {
        // The back listener is cleared for every result code, including ones not handled below.
        scanDevicePresenter.setBackClickEnable(null);
        switch (res) {
            // Result 1 means nothing was found and 2 means devices were found; any other value
            // only clears the back listener.
            case 1:
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    showNoDeviceFound();
                }
            });
            break;
        case 2:
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    // Item clicks are wired up only after a scan ends with devices found.
                    scanFrageView.initOnItemClickListener();
                    showDeviceFound();
                }
            });
            break;
        default:
            break;
        }
    }

    public void stopScan() {
        // Detaches this presenter as listener before stopping the scan.
        scanBiz.setScanResListener(null);
        scanBiz.stopScan();
    }

    public void onDevScanListDestory() {
        // A handshake waiter that wakes after this sees a null runnable, logs an error and skips
        // all UI handling.
        handShakeUiHandleRunnable = null;
    }

    public void connectToPair(final SharkeyDevice devTrdPart) {
        // The handshake waiter is submitted before the connect task, so it can receive the result
        // that the connect eventually produces through EventBus.
        threadExecutor.submitExec(() -> {
            LOGGER.debug("WD device handShakeUiHandleRunnable 开始连接 ...");
            handShakeUiHandleRunnable = () -> handShakeUiHandle(handShakeSynchUtils);
            // Blocks this worker until a handler calls signalLock or the 1000 * 60 = 60000 bound
            // runs out; the result read afterwards is whatever setRes last stored.
            handShakeSynchUtils.lockIt(1000 * 60);
            // Reads the volatile field once into a local so that a concurrent onDevScanListDestory
            // cannot null it between the null check and run().
            Runnable uiHandleRunnable = handShakeUiHandleRunnable;
            if (uiHandleRunnable != null) {
                LOGGER.debug("WD device handShakeUiHandle 握手结果");
                uiHandleRunnable.run();
            } else {
                LOGGER.error("WD device handShakeUiHandleRunnable is empty! 不可能发生");
            }
        });

        scanFrageView.showConnToPairDialog();
        threadExecutor.submitExec(() -> {
            LOGGER.debug("WD device connect start");
            scanBiz.connDev(devTrdPart);
        });
        // Recorded so that sendPair can read the target back through getSharkeyDevicePair after
        // the handshake.
        scanDevicePresenter.setSharkeyDevicePair(devTrdPart);
    }

    public void onEventMainThread(ConnStatusEvent connStatusEvent) {
        // Status 0 counts as a handshake failure: the waiter is released with result false.
        if (connStatusEvent.getStatus() == 0) {
            // adapter final disconnected
            handShakeSynchUtils.setRes(false);
            handShakeSynchUtils.signalLock();
        }
    }

    public void onEventMainThread(IBleEvent event) {
        LOGGER.debug("WD device EventBus 接收握手相关的事件");
        // Disconnect releases the waiter with false and HandShakeOkEvent with true; other
        // IBleEvent types are only logged and leave the waiter blocked.
        if (event instanceof BleDisConnectedEvent) {
            LOGGER.debug("WD device EventBus 蓝牙连接断开");
            handShakeSynchUtils.setRes(false);
            handShakeSynchUtils.signalLock();
        } else if (event instanceof HandShakeOkEvent) {
            LOGGER.debug("WD device EventBus 握手成功，切换到配对界面，发送配对指令");
            handShakeSynchUtils.setRes(true);
            handShakeSynchUtils.signalLock();
        }
    }

    /**
     * Runs on the waiter thread. On success it dismisses the connecting dialog and continues with
     * sendPair on that thread; on failure it disconnects and shows the handshake error.
     */
    private void handShakeUiHandle(SynchUtils synchUtils) {
        try {
            LOGGER.info("WD device handShakeUiHandle 处理握手结果 ......");
            if (synchUtils.getRes()) {
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        scanFrageView.dismissConnToPairDialog();
                    }
                });
                LOGGER.debug("WD device handshake success");
                sendPair();
            } else {
                LOGGER.warn("WD device handshake fail! disconnect and tip!");
                SharkeyDeviceModel.disconnect();
                // 提示用户
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        scanFrageView.dismissConnToPairDialog();
                        scanDevicePresenter.getSelcectDeviceView().showError(R.string.bind_error_handshake_fail);
                    }
                });
            }
        } finally {
        // Resetting to false means a later handshake that times out without any event is read as a
        // failure.
        synchUtils.setRes(false);
        }
    }

    private void sendPair() {
        LOGGER.debug("WD device pair start");
        // 发送配对指令
        final SharkeyDevice sharkeyDevicePair = scanDevicePresenter.getSharkeyDevicePair();
        // The pair target must exist and have a non-blank SN; otherwise an error is shown, and
        // this branch does not disconnect.
        if (sharkeyDevicePair == null || StringUtils.isBlank(sharkeyDevicePair.getSn())) {
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    scanDevicePresenter.getSelcectDeviceView().showErrorPair(R.string.bind_error_devid_blank);
                }
            });
        } else {
            // 检测数据有效性
            threadExecutor.submitExec(() -> {
                String resCode = null;
                try {
                    // checkDevice can block, so it runs on a worker; any Throwable is treated as a
                    // network problem and ends with a disconnect.
                    resCode = scanBiz.checkDevice(sharkeyDevicePair);
                } catch (Throwable e) {
                    LOGGER.error("checkDevice exp!", e);
                    postExeUiThread.post(() -> {
                        scanDevicePresenter.getSelcectDeviceView().showErrorPair(R.string.no_networkremind);
                    });
                    scanBiz.disConnDev();
                    return;
                }
                // Handled codes: "0000" goes on to pairing, "0029" is a token error, "0018" means
                // the device is bound to another phone, and "0045" shows net_serv_update_ing.
                // Every non-"0000" result disconnects.
                if (StringUtils.equals(resCode, "0000")) {
                    LOGGER.info("WD checkDevice succ!");

                    if (sharkeyDevicePair.isUpDevice()) {
                        LOGGER.debug("sendPair: 是银联设备");
                        // The auth type comes from the scan custom data: 1 picks PIN-code pairing,
                        // 2 picks UUID pairing, and any other value is logged and also uses UUID
                        // pairing.
                        int upAuthType = UpBtDev.upAuthType(sharkeyDevicePair.getScanCustomData());
                        if (upAuthType == 1) {
                            LOGGER.debug("sendPair: 银联PIN配对的设备");
                            numCodePair();
                        } else if (upAuthType == 2) {
                            LOGGER.debug("sendPair: 银联确认配对的设备");
                            pairUpUUID(sharkeyDevicePair);
                        } else {
                            LOGGER.error("sendPair: unkown UP pair type:{}", upAuthType);
                            pairUpUUID(sharkeyDevicePair);
                        }
                    } else {
                        // Safe mode 1 chooses by the BLE pair type (1 tap pairing, 0 number-code
                        // pairing); safe mode 2 chooses by safe pair type (0 confirm, 1 tap).
                        switch (sharkeyDevicePair.getSafeMode()) {
                            case 1:
                                LOGGER.debug("sendPair: 普通配对模式");
                                int pairType = sharkeyDevicePair.getSharkeyBleCommInfo().getPairType();
                                if (pairType == 1) {
                                    pairNoDisplay(sharkeyDevicePair);
                                } else if (pairType == 0) {
                                    numCodePair();
                                }
                                break;
                            case 2:
                                LOGGER.debug("sendPair: 安全配对方式");
                                // 安全配对
                                int safePairType = sharkeyDevicePair.getSafePairType();
                                switch (safePairType) {
                                    case 0:
                                        safeYNPair(sharkeyDevicePair);
                                        break;
                                    case 1:
                                        safeClickPair(sharkeyDevicePair);
                                        break;
                                    default:
                                        LOGGER.error("error safe pair type!");
                                        break;
                                }
                                break;
                            default:
                                LOGGER.error("bind... unknow pair mode!");
                                break;
                        }
                    }
                } else if (StringUtils.equals(resCode, "0029")) {
                    LOGGER.warn("checkDevice token error!");
                    //                    AppToken存储不存在
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            scanDevicePresenter.getSelcectDeviceView().showTokenError();
                        }
                    });
                    scanBiz.disConnDev();
                } else if (StringUtils.equals(resCode, "0018")) {
                    LOGGER.warn("bind by other info");
                    //  此设备已被其他手机绑定，不能再绑定！
                    postExeUiThread.post(() -> scanDevicePresenter.getSelcectDeviceView().showError(R.string.connect_error_for_binded_from_other_phone));
                    scanBiz.disConnDev();
                } else if (StringUtils.equals("0045", resCode)) {
                    postExeUiThread.post(() -> scanDevicePresenter.getSelcectDeviceView().showError(R.string.net_serv_update_ing));
                    scanBiz.disConnDev();
                } else {
                    LOGGER.error("checkDevice res code error!, RESCODE:{}", resCode);
                    postExeUiThread.post(() -> scanDevicePresenter.getSelcectDeviceView().showErrorPair(R.string.exception_http_common));
                    scanBiz.disConnDev();
                }
            });
        }
    }

    /**
     * 安全的需要确认的方式
     *
     * @param btDeviceInfo
     */
    private void safeYNPair(final SharkeyDevice btDeviceInfo) {
        LOGGER.debug("safeYNPair: 安全模式确认配对");
        // The prompt is shown before safePair runs, because safePair blocks this worker until it
        // returns a result.
        postExeUiThread.post(() -> {
            scanFrageView.dismissConnToPairDialog();
            scanDevicePresenter.showYNSharkey();
        });
        // 1 is success and hands the device to setBleSucc; 2 is a timeout; any other value only
        // disconnects, with no timeout message.
        switch (safePairModel.safePair(btDeviceInfo)) {
            case 1:
                LOGGER.info("safeYNPair 配对成功，执行上传服务的操作... UP TO SER AND SAVE TO DB... 确认配对");
                scanDevicePresenter.setBleSucc(btDeviceInfo);
                break;
            case 2:
                postExeUiThread.post(() -> showPairTimeOut());
                scanBiz.disConnDev();
                break;
            default:
                LOGGER.error("safeYNPair pair res not know!");
                scanBiz.disConnDev();
                break;
        }

    }

    /**
     * 安全的需要按键确认的方式
     *
     * @param btDeviceInfo
     */
    protected void safeClickPair(final SharkeyDevice btDeviceInfo) {
        LOGGER.debug("safeClickPair: 安全模式敲击配对");
        // Same flow as safeYNPair, but the prompt asks the user to tap the device.
        postExeUiThread.post(() -> {
            scanFrageView.dismissConnToPairDialog();
            scanDevicePresenter.showClickSharkey();
        });
        switch (safePairModel.safePair(btDeviceInfo)) {
            case 1:
                LOGGER.info("SUCC safe pair... UP TO SER AND SAVE TO DB... 敲击配对");
                scanDevicePresenter.setBleSucc(btDeviceInfo);
                break;
            case 2:
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        showPairTimeOut();
                    }
                });
                scanBiz.disConnDev();
                break;
            default:
                LOGGER.error("pair res not know!");
                scanBiz.disConnDev();
                break;
        }
    }

    private void numCodePair() {
        LOGGER.debug("numCodePair: 数字码配对");
        // 处理通用数字指令的pair
        if (scanDevicePresenter.getPinPairAdapter() != null) {
            boolean respDispenseTime = scanDevicePresenter.getPinPairAdapter().prepareToPair();
            if (!respDispenseTime) {
                LOGGER.error("prepareToPair failed!");
            }
            postExeUiThread.post(() -> {
                scanFrageView.dismissConnToPairDialog();
                scanDevicePresenter.showCodePair();
            });
        } else {
            LOGGER.info("CODE PAIR command");
            // The pair code is read from the command before sending so the code screen can show
            // the value that went to the device.
            final CodePairCmd codePairCmd = new CodePairCmd();
            final String pairCodeString = codePairCmd.getPairCode();
            final PairCmdResp resp = scanBiz.sendCodePairCmd(codePairCmd);
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    scanFrageView.dismissConnToPairDialog();
                    // A null response comes from sendCodePairCmd on the worker; here it only
                    // dismisses the dialog and logs, without disconnecting.
                    if (resp == null) {
                        LOGGER.error("CodePairCmd req exe failed!");
                    } else {
                        scanDevicePresenter.setPairCode(pairCodeString);
                        scanDevicePresenter.showCodePair();
                    }
                }
            });
        }
    }

    private void pairNoDisplay(SharkeyDevice sharkeyDevicePair) {
        LOGGER.debug("pairNoDisplay: 无显示屏，敲击配对");
        postExeUiThread.post(() -> {
            scanFrageView.dismissConnToPairDialog();
            scanDevicePresenter.showClickSharkey();
        });
        // 敲击配对
        PairCmdResp resp = scanBiz.sendClickPairCmd();
        // Both a null response and a response without isResNoDisplay end in disconnect plus the
        // timeout message; only isResNoDisplay counts as paired.
        if (resp == null) {
            LOGGER.error("timeout to click!");
            scanBiz.disConnDev();
            showPairTimeOut();
        } else if (resp.isResNoDisplay()) {
            LOGGER.info("SUCC pair... UP TO SER AND SAVE TO DB...");
            scanDevicePresenter.setBleSucc(sharkeyDevicePair);
        } else {
            LOGGER.info("user not click!");
            scanBiz.disConnDev();
            showPairTimeOut();
        }
    }


    private void pairUpUUID(SharkeyDevice btDeviceInfo) {
        postExeUiThread.post(new Runnable() {
                @Override
            public void run() {
                scanFrageView.dismissConnToPairDialog();
                scanDevicePresenter.showClickSharkey();
                }
        });

        // The auth code generated by this command is stored as the PIN code and shown before
        // sendSync blocks waiting for the user.
        CmdAuth authCmd = new CmdAuth(null);
        final String authCode = authCmd.getAuthCode();
        scanDevicePresenter.setPinCode(authCode);
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                scanDevicePresenter.showClickSharkeyPINCode();
                }
        });

        final CmdAuthResp resp = authCmd.sendSync();
        if (resp != null) {
            if (resp.isAuthSucc()) {
                LOGGER.info("pair AUTH succ!");
                Gson gson = new Gson();
                String btDeviceInfoExtraData = btDeviceInfo.getExtraData();
                UpExtraData upExtraData = null;
                // Existing extra data JSON is parsed so its other fields survive; blank or
                // null-parsed data starts from a new UpExtraData. For example, blank input yields
                // JSON holding just this command's uuid and an empty pincode.
                if (StringUtils.isNotBlank(btDeviceInfoExtraData)) {
                    upExtraData = gson.fromJson(btDeviceInfoExtraData, UpExtraData.class);
                }
                if(upExtraData==null){
                    upExtraData = new UpExtraData();
                }
                upExtraData.setUuid(authCmd.getUuid());
                // The pincode is stored as an empty string; only the uuid from the auth command is
                // kept.
                upExtraData.setPincode("");
                btDeviceInfo.setExtraData(gson.toJson(upExtraData));
                LOGGER.info("up pair SUCC... UP TO SER AND SAVE TO DB...");
                scanDevicePresenter.setBleSucc(btDeviceInfo);
            } else {
                LOGGER.error("pair AUTH failed!");
                scanBiz.disConnDev();
                showPairTimeOut();
            }
        } else {
            // discon and clear
            LOGGER.error("maybe timeout for pair AUTH!");
            scanBiz.disConnDev();
            showPairTimeOut();
        }
    }

    private void showPairTimeOut() {
        // Posts to the UI thread itself, so the worker threads in the pairing routines can call it
        // directly.
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                scanDevicePresenter.showClickSharkeyTimeOut();
            }
        });
    }

    private List<SharkeyDevice> getNoMacUp() {
        // Stored UP devices without a MAC come from scanBiz.getExceptUp.
        return scanBiz.getExceptUp();
    }

}
