/*
 * Decides when a device should be offered a firmware (OTA) update, and when to show the screen for
 * retrying a failed one. checkOta asks the server on the inherited background executor and opens
 * the update screen when the answer is "2". otaGuide checks the device's stored record and then
 * calls showDialogOtaFail, which posts its work to the UI thread. A failed update is recorded as
 * status 1 both in the local device table, keyed by MAC, and on the server.
 */
package com.garbebex.sharkey.mvp.presenter.syncData;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.mvp.biz.device.OtaUtils;
import com.garbebex.sharkey.mvp.biz.model.IDevOtaInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.DevOtaInfoModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.service.ISharkeyService;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.network.bean.update.AllUpdateReq;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OTAUpdatePresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(OTAUpdatePresenter.class.getSimpleName());

    private ISharkeyService sharkeyService;
    private IDeviceDb deviceDb;
    private IDevOtaInfoModel devOtaInfoModel;

    public OTAUpdatePresenter(ISharkeyService sharkeyService){
        this.sharkeyService = sharkeyService;
        deviceDb = new DeviceDbImpl();
        devOtaInfoModel = new DevOtaInfoModel();
    }

    /**
     * check if need update
     * @param sharkeyDevice
     */
    public void checkOta(final SharkeyDevice sharkeyDevice){
        // This check runs on the caller's thread, before any background work is submitted.
        if(!AppUtils.isNeedOTAUpdate(sharkeyDevice)){
            return;
        }

        this.threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try{
                    // If the device reports no version, no server request is made.
                    if(StringUtils.isBlank(sharkeyDevice.getVersion())){
                        LOGGER.warn("no ver info, no need to checkOta!");
                        return;
                    }

                    AllUpdateBodyResp.Other other = AllUpdateReq.otaUpdateReq(sharkeyDevice.getVersion(), AppUtils.getCurrLanguage(), sharkeyDevice.getSn(), sharkeyDevice.getVersionBt());
                    // A null reply means nothing is shown.
                    if(other == null){
                        return ;
                    }

                    // Only the value "2" opens the update screen. Any other value just ends with
                    // the debug log.
                    if(StringUtils.equals("2", other.getNeedUpdate())){
                        sharkeyService.showOTAUpdateActivity(other);
                        LOGGER.info("need ota update!");
                    }

                    LOGGER.debug("get ota info over!");
                }catch(Throwable e){
                    // Every failure inside the task, including a null device, ends up here and is
                    // only logged.
                    LOGGER.error("checkUpdate EXP!", e);
                }
            }
        });
    }

    public void upOtaFailed(SharkeyDevice sharkeyDevice) {
        // Status 1 is first written to the local record for this MAC and then reported to the
        // server.
        deviceDb.upOtaStatus(sharkeyDevice.getMac(), 1);

        devOtaInfoModel.upOtaStatusToSer(sharkeyDevice, 1);
    }

    public void otaGuide(final SharkeyDevice sharkeyDevice) {
        LOGGER.debug("otaGuide...");
        this.threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try {
                    // Devices whose type is 38 take this branch. It skips the wd protocol check
                    // and the BL run-mode handling, so only a stored failure opens the dialog.
                    if(38 == sharkeyDevice.getType()){
                        if(sharkeyDevice == null){return ;}
                        if(!AppUtils.isNeedOTAUpdate(sharkeyDevice)) {
                            LOGGER.warn("dev not support Ota!");
                            return ;
                        }

                        Device device = deviceDb.findBySn(sharkeyDevice.getSn());
                        if(device == null){
                            LOGGER.warn("dev not bind cannot Ota!");
                            return ;
                        }

                        if(OtaUtils.otaFailDb(device)){
                            showDialogOtaFail(sharkeyDevice);
                        }else{
                            LOGGER.warn("ota succ no need ReOta!");
                        }

                        return ;
                    }

                    if (sharkeyDevice == null) {
                        return;
                    }
                    if(!AppUtils.isNeedOTAUpdate(sharkeyDevice)) {
                        LOGGER.warn("dev not support Ota!");
                        return ;
                    }
                     // All other device types must also support the wd OTA protocol.
                     if(!sharkeyDevice.getFuncSupport().isWdOtaProtSupport()){
                        LOGGER.warn("dev not support wd Ota protocol!");
                        return;
                    }

                    // An unbound device ends the task here without any log.
                    Device device = deviceDb.findBySn(sharkeyDevice.getSn());
                    if(device == null){
                        return ;
                    }

                    if(OtaUtils.otaFailDb(device)){
                        showDialogOtaFail(sharkeyDevice);

                    }else{
                        // In "BL" run mode, the failure is written to the local table before the
                        // dialog is posted, so the dialog's re-read on the UI thread sees the new
                        // status. The server is told afterwards.
                        if(StringUtils.equals("BL", sharkeyDevice.getRunMode())) {
                            LOGGER.warn("dev bl mode, guid to ota!");

                            int status = 1;

                            deviceDb.upOtaStatus(sharkeyDevice.getMac(), status);
                            showDialogOtaFail(sharkeyDevice);

                            devOtaInfoModel.upOtaStatusToSer(sharkeyDevice, status);
                        }else{
                            // In every other run mode, nothing is shown.
                            LOGGER.debug("ota status not ok: {}", device.getOtaStatus());
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("otaGuide exp!", e);
                }
            }
        });
    }

    private void showDialogOtaFail(final SharkeyDevice sharkeyDevice){
        this.postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                String sn = sharkeyDevice.getSn();
                // The record is read again when the dialog runs. If it marks a failure, the stored
                // firmware and BT firmware versions replace the ones on the given device object,
                // which is changed in place, and those values are passed to the dialog.
                Device device = deviceDb.findBySn(sn);
                if(OtaUtils.otaFailDb(device)){
                    sharkeyDevice.setVersion(device.getFirmwareVer());
                    sharkeyDevice.setVersionBt(device.getBtFirmwareVer());
                }
                sharkeyService.showOTADialActivity(sharkeyDevice.getVersion(), sharkeyDevice.getMac(), sharkeyDevice.getVersionBt());
            }
        });
    }
}
