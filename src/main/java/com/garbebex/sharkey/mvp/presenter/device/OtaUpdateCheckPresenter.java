/*
 * Checks a device for firmware updates: checkUpdate asks the server on a worker whether the device
 * chosen by setDeviceAddress needs an update, then shows a forced, optional or no-update prompt.
 * startOta, reached through checkNetForOta, checks the link and the battery level before showing
 * the update UI. setDeviceAddress must run first, because both flows and several getters read
 * sharkeyDevice. Download URLs and the new BT version come either from the server reply or from
 * knownMustUpdate and are read back through the getters. A device recorded in OTA-failed state
 * skips the battery check, and its versions are sent to the server as "0".
 */
package com.garbebex.sharkey.mvp.presenter.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmdResp;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.mvp.biz.device.IOtaUpdateCheckBiz;
import com.garbebex.sharkey.mvp.biz.device.OtaUtils;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.device.IOtaUpdateCheckView;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.network.bean.update.AllUpdateReq;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaUpdateCheckPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(OtaUpdateCheckPresenter.class.getSimpleName());
    private ISharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
    private IOtaUpdateCheckBiz otaUpdateCheckBiz;
    private IOtaUpdateCheckView otaUpdateCheckView;
    /**
     * Stored on the UI thread after a successful check, or set by knownMustUpdate.
     */
    private String newVerBt;
    private String urlDownString;
    private String urlDownStringBt;
    /**
     * Holds the latest server reply; it is cleared at the start of each check, so a failed request
     * leaves it null.
     */
    private AllUpdateBodyResp.Other resInfo;
    private SharkeyDevice sharkeyDevice;
    private String deviceAddress;
    private IDeviceDb deviceDb;

    public OtaUpdateCheckPresenter(IOtaUpdateCheckBiz biz, IOtaUpdateCheckView v) {
        this.otaUpdateCheckBiz = biz;
        this.otaUpdateCheckView = v;
        deviceDb = new DeviceDbImpl();
    }

    /**
     * version and versionBt are the device's current firmware versions; the check fails at once
     * only when both are blank, so one of them may be blank. The language code is "00" for Chinese
     * and "01" otherwise, and it is computed on the calling thread before the worker starts.
     */
    public void checkUpdate(final String version, final String deviceAddress, final String versionBt) { // 获取在线版本信息
        LOGGER.debug("VG UPDATE check Update version = " + version + " deviceAddress = " + deviceAddress + " versionBt = " + versionBt);

        // Retrieve language parameters
        final String languageCurr;
        if (CommonUtils.isChnLang()) {
            languageCurr = "00";
        } else {
            languageCurr = "01";
        }
        otaUpdateCheckView.showLoadingDialog(R.string.ota_get_ver_ing);
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isBlank(version) && StringUtils.isBlank(versionBt)) {
                    LOGGER.error("VG UPDATE ver is blank!");
                    getVerFail();
                    return;
                }

                resInfo = null;
                try {
                    String sn = sharkeyDevice.getSn();
                    String oldVersion;
                    String oldBtVersion;
                    // When the stored record is in OTA-failed state, both versions are sent as "0"
                    // in place of the values passed in.
                    if (OtaUtils.otaFailDb(deviceDb.findBySn(sn))) {
                        LOGGER.debug("VG UPDATE 如是OTA失败的状态");
                        oldVersion = "0";
                        oldBtVersion = "0";
                    } else {
                        LOGGER.debug("VG UPDATE 如不是OTA失败的状态");
                        oldVersion = version;
                        oldBtVersion = versionBt;
                    }
                    resInfo = AllUpdateReq.otaUpdateReq(oldVersion, languageCurr, sn, oldBtVersion);
                } catch (Throwable exp) {
                    LOGGER.error("checkUpdate EXP!", exp);
                    getVerFail();
                    disConnIfFail();
                    return;
                }
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        otaUpdateCheckView.dismissDialogLoading();
                        // 判断版本
                        if (resInfo == null) {
                            otaUpdateCheckView.showErrorInfoExit(R.string.ota_get_ver_fail);
                            disConnIfFail();
                        } else {
                            //1.强制更新
                            if (StringUtils.equals("2", resInfo.getNeedUpdate())) {
                                LOGGER.debug("VG UPDATE 强制更新");
                                otaUpdateCheckView.showUpInfo(resInfo.getNewVersion(), resInfo.getNewVersionDesc(),resInfo.getNewBTVersion(),resInfo.getNewBTVersionDesc(), resInfo.getSoftSize());//有更新
                                //2.无更新
                            } else if (StringUtils.equals("1", resInfo.getNeedUpdate())) {
                                LOGGER.debug("VG UPDATE 无更新");
                                // Uses the deviceAddress parameter of checkUpdate, which shadows
                                // the field set by setDeviceAddress.
                                deviceDb.upOtaStatus(deviceAddress,2);
                                otaUpdateCheckView.showNoUpInfo();//无更新
                                //3.可选更新
                            } else if (StringUtils.equals("0", resInfo.getNeedUpdate())) {
                                LOGGER.debug("VG UPDATE 可选更新");
                                otaUpdateCheckView.showOptionalUpInfo(resInfo.getNewVersion(), resInfo.getNewVersionDesc(), resInfo.getNewBTVersion(),resInfo.getNewBTVersionDesc(), resInfo.getSoftSize());//有更新
                            }
                            newVerBt = resInfo.getNewBTVersion();
                            urlDownString = resInfo.getDownloadUrl();
                            urlDownStringBt = resInfo.getBtDownloadUrl();
                        }
                    }
                });
            }
        });
    }

    /**
     * Drops the link only when the biz reports the device is in OTA-failed state; otherwise the
     * connection is kept.
     */
    private void disConnIfFail() {
        if (otaUpdateCheckBiz.isOtaFail(sharkeyDevice)) {
            SharkeyDeviceModel.disconnect();
        }
    }

    /**
     * Checks the network on the calling thread; when there is none, only an error is shown and
     * startOta is not called.
     */
    public void checkNetForOta() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        if (isNetworkAvailable) {//检测到有网络
            startOta();
        } else {
            otaUpdateCheckView.showErrorInfo(R.string.no_networkremind);//请检查网络连接
        }
    }

    /**
     * The gates run in order. OTA-failed devices go straight to the update UI with no link or
     * battery check. Otherwise the connection state must equal 1, and then the battery level is
     * queried on a worker.
     */
    public void startOta() {
        otaUpdateCheckView.showLoadingDialog(R.string.ota_check_power_ing);
        if (OtaUtils.otaFailDb(deviceDb.findBySn(sharkeyDevice.getSn()))) {
            otaUpdateCheckView.dismissDialogLoading();
            otaUpdateCheckView.showOtaUpUi();
            return;
        }
        if (1 != SharkeyDeviceModel.getSharkeyConnState()) {
            otaUpdateCheckView.dismissDialogLoading();
            otaUpdateCheckView.showErrorInfoExit(R.string.ota_check_no_connect);
        } else {
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    // Pending device commands are cancelled before the query. sendSync blocks this
                    // worker, and a null reply means no usable answer came back.
                    SharkeyDeviceModel.cancelAllCmd();
                    LOGGER.debug("cancelAllCmd -- OTA QueryElecQuantityCmd.");                    // 1.获取电量
                    final QueryElecQuantityCmd quantityCmd = new QueryElecQuantityCmd();
                    quantityCmd.setReSendTimes(1);
                    LOGGER.debug("OTA QueryElecQuantityCmd send!");
                    final QueryElecQuantityCmdResp quantityCmdResp = quantityCmd.sendSync();
                    LOGGER.debug("OTA QueryElecQuantityCmd send succ!");
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            byte elecQuantity;
                            // A null reply ends the flow unless allowedQuerElecFail permits it; in
                            // that case the level is taken as 5, which passes the check below, so
                            // the update UI opens. For example, a B3 with a blank protocol version
                            // gets 5 and proceeds.
                            if (quantityCmdResp == null) {
                                if (!allowedQuerElecFail()) {
                                    otaUpdateCheckView.dismissDialogLoading();
                                    otaUpdateCheckView.showErrorInfoExit(R.string.ota_check_power_fail);//获取电量失败
                                    return;
                                } else {
                                    LOGGER.warn("B3 QueryElecQuantityCmd fail, code:{}", quantityCmd.getRespStatus());
                                    elecQuantity = 5;
                                }
                            } else {
                                elecQuantity = quantityCmdResp.getElecQuantity();
                            }
                            LOGGER.debug("WD OTA 电量 = " + elecQuantity);
                            // A level below 2 ends with the low-power message, and a level of 2 or
                            // more opens the update UI.
                            if (elecQuantity < 2) {
                                otaUpdateCheckView.dismissDialogLoading();
                                otaUpdateCheckView.showErrorInfoExit(R.string.ota_check_power_low);
                            } else {
                                LOGGER.debug("WD OTA 开始OTA更新");
                                otaUpdateCheckView.dismissDialogLoading();
                                otaUpdateCheckView.showOtaUpUi();
                            }
                        }

                    });
                }
            });

        }
    }

    private void getVerFail() {
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                otaUpdateCheckView.dismissDialogLoading();
                otaUpdateCheckView.showErrorInfoExit(R.string.ota_get_ver_fail);//获取版本信息失败
            }
        });
    }

    public String getUrlDownString() {
        return urlDownString;
    }

    public String getUrlDownStringBt() {
        return urlDownStringBt;
    }

    public int getDevType() {
        return sharkeyDevice.getType();
    }

    /**
     * Sets the download targets directly, so the getters return these values without checkUpdate
     * having run.
     */
    public void knownMustUpdate(String urlDownString, String urlDownStringBt, String newVerBt) {
        this.urlDownString = urlDownString;
        this.urlDownStringBt =urlDownStringBt;
        this.newVerBt = newVerBt;
    }

    /**
     * Must be called before checkUpdate, startOta, getDevType or the version helpers, since all of
     * them read the sharkeyDevice looked up here by MAC.
     */
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
        sharkeyDevice = sharkeyDeviceModel.findDevByMac(deviceAddress);
    }

    public String reVerIfNeed(String realDyVer) {
        return otaUpdateCheckBiz.reVerIfNeed(sharkeyDevice, realDyVer);
    }
    public String reBtVerIfNeed(String realBTVer){
        return otaUpdateCheckBiz.reBtVerIfNeed(sharkeyDevice, realBTVer);
    }

    public String getNewVerBt() {
        return newVerBt;
    }

    /**
     * Only B3 devices may pass a failed battery query. Those with a blank protocol version always
     * pass, and the rest pass when CommonUtils.compareAPPVersion against "1.72" returns false;
     * every other device type returns false.
     */
    private boolean allowedQuerElecFail() {
        if (sharkeyDevice.getType() == SharkeyDevice.TYPE_B3) { // 兼容B3
            if (StringUtils.isBlank(sharkeyDevice.getVersionProtocol())) {
                return true;
            } else {
                return !CommonUtils.compareAPPVersion(sharkeyDevice.getVersionProtocol(), "1.72");
            }
        } else {
            return false;
        }
    }
}
