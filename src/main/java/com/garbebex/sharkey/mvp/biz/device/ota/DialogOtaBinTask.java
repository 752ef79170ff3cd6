/*
 * Runs a firmware update through the Dialog OTA library. run builds an OtaFile from the bin file
 * path and a DialogOtaTask for the device MAC, then calls update. The library reports back through
 * processListener, which turns its result codes into IOtaBinTaskListener events with localized
 * display text. An exception during setup or update is reported as a start failure.
 */
package com.garbebex.sharkey.mvp.biz.device.ota;

import com.garbebex.custom.ota.dialog.DialogOtaTask;
import com.garbebex.custom.ota.dialog.IProcessListener;
import com.garbebex.custom.ota.dialog.OtaFile;
import com.garbebex.sharkey.mvp.biz.device.OtaBin;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ota下载处理任务
 *
 */
public class DialogOtaBinTask implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(OtaBinTask.class.getSimpleName());
    private OtaBin otaBin;
    private String devMac;
    private IOtaBinTaskListener otaBinTaskListener;

    public DialogOtaBinTask(OtaBin otaBin, String devMac, IOtaBinTaskListener otaBinTaskListener) {
        this.otaBin = otaBin;
        this.devMac = devMac;
        this.otaBinTaskListener = otaBinTaskListener;
    }

    /**
     * Gives an integer percentage, for example 100 * 37 / 148 = 25. A zero total gives 0 instead
     * of dividing by zero.
     */
    private String getPer( int progressLen, int currSentFrame){
        int proPercent = 0;
        if (progressLen != 0) {
            proPercent = 100 * currSentFrame / progressLen;
        }
        return String.valueOf(proPercent);
    }

    /**
     * Builds text such as "<prefix>:25%".
     */
    private String generateDisplayMsg(String prfix ,String per){
        return new String(prfix +":" +per+"%");
    }

    private String getResString(int string_res_id) {
        return CommonUtils.getAppContext().getString(string_res_id);
    }

    /**
     * Turns library result codes 1 to 5 into listener calls. Code 1 is only logged, and any other
     * code is logged as an error.
     */
    private IProcessListener processListener =new IProcessListener(){

        // resultId: 1 启动成功, 2 启动失败, 3 进行中, 4 失败, 5 成功
        @Override
        public void onOtaRes(int resultId, final int ttl_frame,final int cur_percent, int errorId) {
            switch (resultId){
                case 1:
                    LOGGER.info("OTA START SUCCESS!");
                    break;
                case 2:
                    otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_START_FAIL, getResString(R.string.ota_update_start_error)+":"+errorId ,otaBin);
                    break;
                case 3:
                    // ttl_frame is passed to getPer as the total and cur_percent as the sent
                    // count, so the percentage is computed from those two values.
                    otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_ING,generateDisplayMsg(getResString(R.string.ota_updatting),getPer(ttl_frame,cur_percent)),otaBin);
                    break;
                case 4:
                    // The error id is appended directly to the localized prefix, and the same
                    // percentage text follows it.
                    otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_FAIL,generateDisplayMsg(getResString(R.string.ota_update_fail_error_code)+errorId,getPer(ttl_frame,cur_percent)),otaBin);
                    break;
                case 5:
                    otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_SUCC,"Update Success",otaBin);
                    break;
                default:
                    LOGGER.error("unkown process:{}",resultId);
            }

        }
    };


    @Override
    public void run() {
        LOGGER.info("DialogOtaBinTask RUN...");
        try {
            String fileName = otaBin.getBinFile().getPath();
            LOGGER.debug("The Dialog ble device mac:{}; file path:{}", devMac, fileName);
            OtaFile otaFile = new OtaFile(fileName);
            DialogOtaTask otaTask=new DialogOtaTask(otaFile, devMac, processListener);
            otaTask.update();
        }catch ( Exception e){
            LOGGER.error("OTA DialogOtaBinTask exp!", e);
            otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_START_FAIL, getResString(R.string.ota_update_start_error) ,otaBin);
        }
    }
}
