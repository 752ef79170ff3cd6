/*
 * Asks the connected device for one step total per day still to be fetched, checks the reply,
 * writes those days into the local pedometer table and, when any row changed, uploads on a
 * background thread. loadPedoData does the device work and fills the inherited cityCode, deviceId
 * and deviceTypeSer fields, which saveToDb then stamps on every written row, so saveToDb must run
 * after them. The save runs under SAVE_UP_LOCK, and every path past the running guard ends by
 * clearing the running flag and posting a PedoFromDevEvent with the outcome.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.pedo;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDeviceOtherInfo;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PedoCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PedoCmdResp;
import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.eventbus.syncData.PedoFromDevEvent;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.SharkeyRuntimeException;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加载计步总数
 *
 */
public class LoadSharkeyPedoTotal extends LoadSharkeyPedoBase {
    /**
     * 日志输出
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LoadSharkeyPedoTotal.class.getSimpleName());

    /**
     * Returns 0 on success, 1 on failure and 2 when a load is already running; the 2 exit comes
     * before the try, so it neither clears the running flag nor posts an event.
     */
    @Override
    public int loadPedoData() {
        if(RUN_UTIL_LOAD_PEDO.isRunningAndRun()){
            LOGGER.info("LoadSharkeyPedoTotal already loading...");
            return 2;
        }

        boolean succ = false;
        try {
            long now = new Date().getTime();
            final Date curDay = new Date(now);
            SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
            if (device == null || SharkeyDeviceModel.getSharkeyConnState() != SharkeyDevice.CONNECTED) {
                return 1;
            }

            // A city code failure is only logged, and cityCode keeps its earlier value.
            try {
                SharkeyDeviceOtherInfo otherInfo = device.getSharkeyDeviceOtherInfo();
                if (otherInfo != null) {
                    cityCode = HexSupport.toHex2FromInt(otherInfo.getCityCode());
                }
            } catch (Exception e){
                LOGGER.warn("loadPedoData total no city code!",e);
            }

            deviceId = device.getSn();
            deviceTypeSer = device.getTypeSer();

            int loadDays = calDaysToLoad(device.getSn());
            LOGGER.debug("LoadSharkeyPedoTotal need days:{}", loadDays);
            PedoCmd pedoCmd = new PedoCmd(loadDays, 1);
            PedoCmdResp resp = sendPedoCmd(pedoCmd);
            if (resp == null) {
                LOGGER.error("PedoCmdResp total is null!");
                return 1;
            }

            // An exception reply is reported with the sent command and the raw reply, and
            // processing goes on only if the reply marks the error as allowed.
            if (resp.isExceptData()) {
                    LOGGER.error("PedoCmdResp total is ExceptData!");
                    upPedoExp(genExpInfo(pedoCmd.toHexCmd(), resp.getRawHex()));
                    if (!resp.isAllowedError()) {
                        return 1;
                    }
                }

            //命令前后须在同一天
            if(!DateUtils.isSameDay(curDay, new Date())){
                // Reached when curDay, taken before the command was sent, and the current time
                // fall on different days, so a run that crosses midnight returns 1 and saves
                // nothing.
                LOGGER.error("startDate endDate of the cmd no same day!");
                return 1;
            }

            List<PedoCmdResp.Pedo> pedos = resp.getPedos();
            if (pedos == null || pedos.isEmpty()) {
                throw new SharkeyRuntimeException("pedos is empty!");
            }
            // The reply must hold exactly one entry per requested day; asking for 7 and getting 6
            // throws, which the catch turns into return 1 with a false event.
            if (pedos.size() != loadDays) {
                LOGGER.error("get pedos size {}, should be {}", pedos.size(), loadDays);
                throw new SharkeyRuntimeException("pedos size should be " + loadDays + " !");
            }

            if(saveToDb(pedos)){
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upToSer();
                    }
                })).start();
            }

            succ = true;
        } catch (Exception e) {
            LOGGER.error("LoadSharkeyPedoTotal get exp!", e);
            return 1;
        } finally {
            RUN_UTIL_LOAD_PEDO.setStopRunning();
            EventBus.getDefault().post(new PedoFromDevEvent(succ));
        }

        return 0;
    }

    /**
     * Returns true when at least one row was written. The last stored record for this device is
     * read once, with -1000 meaning none, in which case every entry becomes a new row; otherwise
     * each entry is matched against that one record by its time.
     */
    private boolean saveToDb(List<PedoCmdResp.Pedo> pedos){
        LOGGER.debug("LoadSharkeyPedoTotal save to db");
        SAVE_UP_LOCK.lock();
        try {
            boolean isUp = false;
            long lastMills = -1000;
            Pedometer lastSaved = pedometerDb.getLast(deviceId);
            if(lastSaved != null){
                lastMills = lastSaved.getTime_in_millis();
            }

            for(PedoCmdResp.Pedo pedo:pedos){
                long saveMills = pedo.getTimeMills();
                //入库

                boolean newRec = false;
                Pedometer savePedo = null;
                if(lastMills < 0){
                    newRec = true;
                } else {
                    if(saveMills == lastMills){
                        savePedo = lastSaved;
                    } else if (saveMills < lastMills){
                        // This ends the whole loop: with last stored time T and entries T+1 day,
                        // T, T-1 day, the first makes a new row, the second may update the stored
                        // row and the third stops, so any entries after it are skipped as well.
                        break;
                    } else {
                        newRec = true;
                    }
                }

                if(newRec){
                    savePedo = Pedometer.getDefValPedometerIns();
                }

                StepBase base = new StepBase();
                base.setStepNumAll(pedo.getSteps());
                base.setStepTime(pedo.getTimeOfPedo());
                // A lower or equal count for a day already marked synstate 1 leaves the row
                // untouched.
                if(base.getStepNumAll() > savePedo.getSteps()
                        || savePedo.getSynstate() == 0){
                    base.calcDistanceAndKCal();

                    savePedo.setTime_in_millis(pedo.getTimeMills());
                    savePedo.setAllCal(base.getkCalStep());
                    savePedo.setAllKm(String.valueOf(base.getStepDistance()));
                    savePedo.setOtaFlag(0);
                    savePedo.setSteps(base.getStepNumAll());
                    savePedo.setSynstate(1);
                    savePedo.setTime_in_millis(saveMills);
                    savePedo.setTime_of_watch(base.getStepTime());
                    savePedo.setCityCode(cityCode);
                    savePedo.setDeviceId(deviceId);
                    savePedo.setDeviceType(deviceTypeSer);
                    pedometerDb.saveOrUp(savePedo);

                    isUp = true;
                }
            }

            return isUp;
        } finally {
            SAVE_UP_LOCK.unlock();
        }
    }
}
