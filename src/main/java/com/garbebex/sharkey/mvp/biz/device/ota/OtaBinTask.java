/*
 * Drives a firmware update with otaManager over a dedicated GATT link. run drops
 * SharkeyDeviceModel's connection on another thread, waits a second, opens the link through
 * OtaUpdateInstance and starts the transfer. It then runs UpdateRunnable on the same thread, so
 * run returns only after polling ends. UpdateRunnable polls progress once a second and turns it
 * into IOtaBinTaskListener events. A failed GATT write reported by OtaUpdateInstance, and the
 * disconnect notification onDisConn, both feed back into that loop.
 */
package com.garbebex.sharkey.mvp.biz.device.ota;

import com.quintic.libota.BluetoothLeInterface;
import com.quintic.libota.bleGlobalVariables;
import com.quintic.libota.otaManager;
import com.garbebex.sharkey.mvp.biz.device.OtaBin;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.SynchUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ota下载处理任务
 *
 */
public class OtaBinTask implements Runnable, OtaUpdateInstance.IQuOtaNotify {

    private static final Logger LOGGER = LoggerFactory.getLogger(OtaBinTask.class.getSimpleName());
    private OtaBin otaBin;
    private String devMac;
    private IOtaBinTaskListener otaBinTaskListener;
    /**
     * Loop flag for UpdateRunnable. It is set true on completion or failure and reset by
     * makeOtaGetProcessRunable before polling starts.
     */
    private boolean mStopUpdate = false;
    /**
     * A single otaManager is shared by this task, the GATT callbacks of OtaUpdateInstance and the
     * polling loop.
     */
    private otaManager updateManager = new otaManager();
    private OtaUpdateInstance otaIns;
    private UpdateRunnable updateRunnable;

    /**
     * The polling loop calls lockIt(30000L) on this object before it reports success, and
     * onDisConn calls signalLock on it.
     */
    private SynchUtils<Void> synchUtilsClose = new SynchUtils<>("close");

    public OtaBinTask(OtaBin otaBin, String devMac, IOtaBinTaskListener otaBinTaskListener) {
        this.otaBin = otaBin;
        this.devMac = devMac;
        this.otaBinTaskListener = otaBinTaskListener;
    }

    @Override
    public void run() {

        LOGGER.info("OtaBinTask RUN...");
        // The device model's own connection is dropped on a separate thread. run sleeps one second
        // after starting that thread and before it opens the OTA link.
        new Thread(new Runnable() {
            @Override
            public
            void run() {
                SharkeyDeviceModel.disconnect();
            }
        }).start();
        try {
            // An interrupt here is only printed, and the update continues.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            String fileName = otaBin.getBinFile().getPath();
            LOGGER.debug("The ble device mac:{}; file path:{}", devMac, fileName);
            updateRunnable = new UpdateRunnable();
            // UpdateRunnable also acts as the GATT write-failure listener, so it must exist before
            // OtaUpdateInstance is built.
            otaIns = new OtaUpdateInstance(updateManager, devMac, updateRunnable);
            otaIns.setQuOtaNotify(this);
            // This call connects and waits up to 30 seconds for service discovery. It returns null
            // when the adapter is unavailable, the connect fails or the link closed.
            BluetoothLeInterface bleInf = otaIns.getOtaBleInterf();

            if (null == bleInf) {
                otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_START_FAIL, getResString(R.string.ota_update_start_error), otaBin);
                return;
            }

            if (updateManager.otaStart(fileName, bleInf) == bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS) {
                LOGGER.debug("otaStart OTA_RESULT_SUCCESS");
                // Resets mStopUpdate, so a flag left over from earlier polling does not end the
                // new loop at once.
                makeOtaGetProcessRunable();
                // This is called directly and not on a new thread, so run stays busy until polling
                // stops.
                updateRunnable.run();
            } else {
                LOGGER.error("otaStart fail!");
                otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_START_FAIL, getResString(R.string.ota_update_start_error), otaBin);
            }
        } catch (Exception e) {
            LOGGER.error("OTA asyncTask doInBackground exp!", e);
            otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_START_FAIL, getResString(R.string.ota_update_start_error), otaBin);
        }
    }

    /**
     * Builds text such as "<prefix>:42%".
     */
    private static String generateDisplayMsg(String prfix, String per){
        return new String(prfix +":" +per+"%");
    }

    private void makeOtaGetProcessRunable() {
        mStopUpdate = false;

    }

    private class UpdateRunnable implements Runnable, OtaBleGattListener {

        /**
         * These hold the last polled values as strings. progress[0] is the percentage, progress[1]
         * the bytes per second and progress[2] the elapsed seconds, as the log lines label them.
         */
        String percent = null;
        String byteRate = null;
        String elapsedTime = null;
        /**
         * Makes sure OTA_START_LOAD_SUCC is sent at most once per run.
         */
        boolean succLoadData = false;
        /**
         * This is written from the GATT callback thread, and volatile makes the change visible to
         * the polling loop.
         */
        private volatile boolean getBleGattListener = false;
        private volatile String bleGattListenerErrorMsg;


        @Override
        public void run() {
            succLoadData = false;
            percent = "0";
            // Filled by otaGetProcess. It stays all zero until the first poll, so a write failure
            // before that poll reports 0%.
            int[] progress = new int[8];
            while (false == mStopUpdate) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LOGGER.error("UpdateRunnable InterruptedException!", e);
                }
                // Thread.sleep clears the interrupt flag when it throws. So this skips a round
                // only if an interrupt arrives after the sleep has returned.
                if (Thread.currentThread().isInterrupted()) {
                    continue;
                }

                if (!getBleGattListener) {

                    bleGlobalVariables.otaResult res = updateManager.otaGetProcess(progress);
                    percent = String.valueOf(progress[0]);
                    byteRate = String.valueOf(progress[1]);
                    elapsedTime = String.valueOf(progress[2]);
                    // Runs before the result is reported, so OTA_START_LOAD_SUCC precedes the
                    // final success or failure event.
                    checkSuccLoadData();// 是否已开始加载数据
                    if (res == bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS) {
                        // At 100% the loop stops and a final 100% progress event goes out. lockIt
                        // then runs before otaBin is marked successful and OTA_SUCC is sent.
                        if (progress[0] == 100) {
                            mStopUpdate = true;
                            LOGGER.info("send Ota pre succ msg!");

                            otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_ING, generateDisplayMsg(getResString(R.string.ota_updatting),"100"),otaBin);
                            synchUtilsClose.lockIt(30000L);
                            LOGGER.info("send Ota succ msg!");
                            otaBin.setOtaResSucc(true);
                            otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_SUCC, "Update Success",otaBin);
                        } else {
                            LOGGER.debug("send Ota msg! timecost:{}s; byteRate:{}Bps; percent:{}%",
                                    elapsedTime, byteRate, percent);

                            otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_ING, generateDisplayMsg(getResString(R.string.ota_updatting),percent), otaBin);
                        }
                    } else {
                        // Any result other than success stops the library transfer and ends
                        // polling with OTA_FAIL. The text is otaError2String plus the last
                        // percentage, for example "<checksum error text>:37%".
                        updateManager.otaStop();
                        mStopUpdate = true;
                        String outputText = otaError2String(res);
                        LOGGER.info("send Ota fail msg! timecost:{}s; byteRate:{}Bps; percent:{}%; errStr:{}",
                                elapsedTime, byteRate, percent,
                                outputText);

                        otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_FAIL, generateDisplayMsg(outputText,percent), otaBin);
                    }
                } else {
                    // A failed characteristic write takes priority over polling. The library is
                    // not queried again, and the last polled values are reported with the GATT
                    // error text.
                    mStopUpdate = true;
                    percent = String.valueOf(progress[0]);
                    byteRate = String.valueOf(progress[1]);
                    elapsedTime = String.valueOf(progress[2]);
                    String outputText = bleGattListenerErrorMsg;
                    LOGGER.info("send Ota fail msg! timecost:{}s; byteRate:{}Bps; percent:{}%; errStr:{}",
                            elapsedTime, byteRate, percent,
                            outputText);
                    otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_FAIL,generateDisplayMsg(outputText,percent), otaBin);
                    break;
                }
            }
        }

        /**
         * Fires when the percentage first rises above 0. percent always holds "0" or
         * String.valueOf of an int, so parseInt cannot throw here.
         */
        private void checkSuccLoadData() {
            if (!succLoadData && Integer.parseInt(percent) > 0) {
                succLoadData = true;
                otaBinTaskListener.onResault(IOtaBinTaskListener.OTA_START_LOAD_SUCC, "Start load data succ!",otaBin);

            }
        }

        @Override
        public void onCharacteristicWriteNotSucc(String bleGattErrorMsg) {
            LOGGER.error("UpdateRunnable onCharacteristicWriteNotSucc: {}",bleGattErrorMsg);
            this.bleGattListenerErrorMsg =bleGattErrorMsg;
            getBleGattListener=true;
        }
    }

    /**
     * Maps a library result to localized text. Any result without its own case falls through to
     * the unknown-error string.
     */
    private String otaError2String(bleGlobalVariables.otaResult res) {
        switch (res) {
            case OTA_RESULT_SUCCESS:
                return "SUCCESS";
            case OTA_RESULT_PKT_CHECKSUM_ERROR:
                return getResString(R.string.OTA_RESULT_PKT_CHECKSUM_ERROR);
            case OTA_RESULT_PKT_LEN_ERROR:
                return getResString(R.string.OTA_RESULT_PKT_LEN_ERROR);
            case OTA_RESULT_DEVICE_NOT_SUPPORT_OTA:
                return getResString(R.string.OTA_RESULT_DEVICE_NOT_SUPPORT_OTA);
            case OTA_RESULT_FW_SIZE_ERROR:
                return getResString(R.string.OTA_RESULT_FW_SIZE_ERROR);
            case OTA_RESULT_FW_VERIFY_ERROR:
                return getResString(R.string.OTA_RESULT_FW_VERIFY_ERROR);
            case OTA_RESULT_OPEN_FIRMWAREFILE_ERROR:
                return getResString(R.string.OTA_RESULT_OPEN_FIRMWAREFILE_ERROR);
            case OTA_RESULT_META_RESPONSE_TIMEOUT:
                return getResString(R.string.OTA_RESULT_META_RESPONSE_TIMEOUT);
            case OTA_RESULT_DATA_RESPONSE_TIMEOUT:
                return getResString(R.string.OTA_RESULT_DATA_RESPONSE_TIMEOUT);
            case OTA_RESULT_SEND_META_ERROR:
                return getResString(R.string.OTA_RESULT_SEND_META_ERROR);
            case OTA_RESULT_RECEIVED_INVALID_PACKET:
                return getResString(R.string.OTA_RESULT_RECEIVED_INVALID_PACKET);
            case OTA_RESULT_INVALID_ARGUMENT:
                return getResString(R.string.OTA_RESULT_INVALID_ARGUMENT);
            default:
                return getResString(R.string.OTA_RESULT_UNKOWN_ERROR);

        }
    }

    private String getResString(int string_res_id) {
        return CommonUtils.getAppContext().getString(string_res_id);
    }

    /**
     * OtaUpdateInstance calls this about 250 ms after the link disconnects, on a thread of its
     * own. It signals synchUtilsClose, which the polling loop locks on after 100%.
     */
    @Override
    public void onDisConn() {
        LOGGER.info("ota qu disconn!!!");
        synchUtilsClose.signalLock();
    }
}
