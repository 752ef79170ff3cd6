/*
 * Reads per-day run and walk step counts and times from a connected device through two pedometer
 * commands and merges them into the local pedometer table. loadPedoData guards against concurrent
 * loads, fills the inherited cityCode, deviceId and deviceTypeSer, sends the run request and then
 * the walk request for the same needDays, and checks both replies before saveToDb pairs them by
 * index. saveToDb holds SAVE_UP_LOCK, adds pre-OTA totals to records flagged 1, lets StepTwoKind
 * derive distance and calories, and writes only new or grown counts. A write starts an upload via
 * upToSer on a background thread, and a PedoFromDevEvent reports the outcome.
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
 * 读取跑步和走路计步数据
 *
 */
public class LoadSharkeyPedoRunWalk extends LoadSharkeyPedoBase {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory
        .getLogger(LoadSharkeyPedoRunWalk.class.getSimpleName());

    /**
     * Returns 0 when the whole flow finished, 1 on any failure or when no connected device is
     * available, and 2 when another load is already running.
     */
    @Override
    public int loadPedoData() {
        // This check sits outside the try, so a rejected call neither clears the running flag held
        // by the active load nor posts an event.
        if (RUN_UTIL_LOAD_PEDO.isRunningAndRun()) {
            LOGGER.info("LoadSharkeyPedoRunWalk already loading...");
            return 2;
        }

        // 只有完整走完流程才通知成功
        boolean isSuccess = false;
        // Every exit below, including the early returns of 1, passes through the finally that
        // clears the running flag and posts the event carrying isSuccess.
        try {
            LOGGER.debug("LoadSharkeyPedoRunWalk start...");

            // Captured before both commands so the day can be compared again once both replies are
            // in.
            Date startDate = new Date();

            SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
            if (sharkeyDevice == null || SharkeyDeviceModel.getSharkeyConnState() != SharkeyDevice.CONNECTED) {
                return 1;
            }

            // A failure reading the city code is only logged; the load goes on and cityCode keeps
            // whatever value it already held.
            try {
                SharkeyDeviceOtherInfo otherInfo = sharkeyDevice.getSharkeyDeviceOtherInfo();
                if (otherInfo != null) {
                    cityCode = HexSupport.toHex2FromInt(otherInfo.getCityCode());
                }
            } catch (Exception e) {
                LOGGER.warn("loadPedoData runWalk no city code!", e);
            }

            // These inherited fields must be set before saveToDb, which stamps them onto every
            // record it writes.
            deviceId = sharkeyDevice.getSn();
            deviceTypeSer = sharkeyDevice.getTypeSer();

            // step 1 send cmd
            LOGGER.debug("get need days ...");
            // The same needDays goes into both commands and is the exact length each reply list
            // must have.
            int needDays = calDaysToLoad(sharkeyDevice.getSn());

            PedoCmd cmdRun = new PedoCmd(needDays, 2);
            // The run reply is fully checked before the walk command is sent, so a failed run
            // request never triggers the second command.
            PedoCmdResp respRun = sendPedoCmd(cmdRun);
            if (respRun == null) {
                LOGGER.error("PedoCmdResp RUN is null!");
                return 1;
            }

            // Unexpected data is always reported through upPedoExp with the sent command and the
            // raw reply; the load then stops unless the response marks the error as allowed.
            if (respRun.isExceptData()) {
                LOGGER.error("PedoCmdResp RUN is ExceptData!");
                upPedoExp(genExpInfo(cmdRun.toHexCmd(), respRun.getRawHex()));
                if (!respRun.isAllowedError()) {
                    return 1;
                }
            }

            List<PedoCmdResp.Pedo> pedosRun = respRun.getPedos();

            PedoCmd cmdWalk = new PedoCmd(needDays, 3);
            // Handled like the run reply, reporting its own command and raw data.
            PedoCmdResp respWalk = sendPedoCmd(cmdWalk);
            if (respWalk == null) {
                LOGGER.error("PedoCmdResp WALK is null!");
                return 1;
            }

            if (respWalk.isExceptData()) {
                LOGGER.error("PedoCmdResp WALK is ExceptData!");
                upPedoExp(genExpInfo(cmdWalk.toHexCmd(), respWalk.getRawHex()));
                if (!respWalk.isAllowedError()) {
                    return 1;
                }
            }

            List<PedoCmdResp.Pedo> pedosWalk = respWalk.getPedos();


            //step 2 check and save
            if (!DateUtils.isSameDay(startDate, new Date())) {
                // Reached when the local day changed during the two commands; needDays was
                // computed on the earlier day, so nothing is saved.
                LOGGER.error("startDate endDate of the cmd no same day!");
                return 1;
            }

            LOGGER.debug("check pedo data ...");
            // Both lists must be present and non-empty; otherwise this throws and the catch
            // returns 1.
            if (pedosRun == null || pedosRun.isEmpty() || pedosWalk == null
                || pedosWalk.isEmpty()) {
                throw new SharkeyRuntimeException("pedo walk or run is empty!");
            }

            // Each list must hold exactly needDays entries, which also makes them equal in length
            // for the pairing in saveToDb.
            if (pedosWalk.size() != needDays
                || pedosRun.size() != needDays) {
                LOGGER.error("walk size:{}; run size:{}; load size:{}", pedosWalk.size(),
                    pedosRun.size(), needDays);
                throw new SharkeyRuntimeException("pedos size should be " + needDays + " !");
            }

            // The upload runs on its own thread only when saveToDb wrote at least one record;
            // loadPedoData returns without waiting for it.
            if (saveToDb(pedosRun, pedosWalk)) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upToSer();
                    }
                });
                thread.start();
            }
            // Set only after saving, so the finally posts success just for a complete run.
            isSuccess = true;

        } catch (Exception e) {
            LOGGER.error("LoadSharkeyPedoRunWalk get exp!", e);
            return 1;
        } finally {
            RUN_UTIL_LOAD_PEDO.setStopRunning();
            EventBus.getDefault().post(new PedoFromDevEvent(isSuccess));
        }

        return 0;
    }

    /**
     * 保存数据到数据库
     *
     * @param pedosRun  跑步数据
     * @param pedosWalk 散步数据
     * @return 是否有新数据保存
     */
    private boolean saveToDb(List<PedoCmdResp.Pedo> pedosRun, List<PedoCmdResp.Pedo> pedosWalk) {
        LOGGER.debug("save pedo data to db ...");
        // The lock spans the read of the newest record through the last write, so this
        // compare-then-save sequence is not interleaved with other holders of SAVE_UP_LOCK.
        SAVE_UP_LOCK.lock();

        try {
            // -1000 marks that no record exists yet for this device; every entry then starts from
            // a default record.
            long lastTiemInMills = -1000L;
            boolean isSaved = false;

            Pedometer pedometerLast = pedometerDb.getLast(deviceId);
            if (pedometerLast != null) {
                lastTiemInMills = pedometerLast.getTime_in_millis();
            }


            // Entries are paired by index, so lists of different length are refused before
            // anything is written.
            if (pedosRun.size() != pedosWalk.size()) {
                throw new SharkeyRuntimeException("pedosRun and pedosWalk size diff!");
            } else {
                // 最近的计步数据日期一致，走计算合并计步数据
                for (int i = 0; i < pedosRun.size(); i++) {
                    StepTwoKind stepTwoKind = new StepTwoKind();
                    Pedometer pedometer;
                    // The run entry's timestamp stands for both entries at this index; equal to
                    // the newest saved time reuses that record, newer starts a default one, and
                    // the first older entry ends the loop.
                    long nowTiemInMills = pedosRun.get(i).getTimeMills();
                    if (lastTiemInMills < 0) {
                        pedometer = Pedometer.getDefValPedometerIns();
                    } else if (nowTiemInMills == lastTiemInMills) {
                        pedometer = pedometerLast;
                    } else if (nowTiemInMills > lastTiemInMills) {
                        pedometer = Pedometer.getDefValPedometerIns();
                    } else {
                        break;
                    }

                    // A record flagged 1 adds its stored pre-OTA totals to the device values, e.g.
                    // 300 run steps from the device plus 1200 stored gives 1500; otherwise the
                    // device values are used as they are and the flag is reset to 0.
                    if (pedometer.getOtaFlag() == 1) {
                        stepTwoKind.setRunStepNum(pedosRun.get(i).getSteps() + pedometer.getRunStepsBeforeOta());
                        stepTwoKind.setRunStepTime(pedosRun.get(i).getTimeOfPedo() + pedometer.getRunTimeBeforeOta());
                        stepTwoKind.setWalkStepNum(pedosWalk.get(i).getSteps() + pedometer.getWalkStepsBeforeOta());
                        stepTwoKind.setWalkStepTime(pedosWalk.get(i).getTimeOfPedo() + pedometer.getWalkTimeBeforeOta());
                    } else {
                        stepTwoKind.setRunStepNum(pedosRun.get(i).getSteps());
                        stepTwoKind.setRunStepTime(pedosRun.get(i).getTimeOfPedo());
                        stepTwoKind.setWalkStepNum(pedosWalk.get(i).getSteps());
                        stepTwoKind.setWalkStepTime(pedosWalk.get(i).getTimeOfPedo());

                        pedometer.setOtaFlag(0);
                    }

                    // Totals lower than the stored ones are never written; equal run and walk
                    // totals are skipped only when synstate is nonzero, so an unsynced record is
                    // written again even without change.
                    if (pedometer.getRunSteps() > stepTwoKind.getRunStepNum()
                        || pedometer.getWalkSteps() > stepTwoKind.getWalkStepNum()) {
                        LOGGER.error("step num lower than saved!");
                    } else if (pedometer.getRunSteps() == stepTwoKind.getRunStepNum()
                        && pedometer.getWalkSteps() == stepTwoKind.getWalkStepNum()
                        && pedometer.getSynstate() != 0) {
                        LOGGER.info("step num same as saved!");
                    } else {
                        // 获取步数时间 步数
                        stepTwoKind.setStepNumAll(stepTwoKind.getRunStepNum() + stepTwoKind.getWalkStepNum());
                        stepTwoKind.setStepTime(stepTwoKind.getRunStepTime() + stepTwoKind.getWalkStepTime());

                        // Unlike the calorie loader, distance and calories here are always derived
                        // by StepTwoKind from the counts set above.
                        stepTwoKind.calcDistanceAndKCal();

                        pedometer.setAllCal(stepTwoKind.getkCalStep());
                        pedometer.setAllKm(String.valueOf(stepTwoKind.getStepDistance()));
                        pedometer.setRunCal(stepTwoKind.getRunStepKCal());  // 跑步卡路里（千卡）
                        pedometer.setRunKm(String.valueOf(stepTwoKind.getRunStepDistance()));  // 跑步里程(KM)
                        pedometer.setRunSteps(stepTwoKind.getRunStepNum());  // 跑步步数
                        pedometer.setTimeRun(stepTwoKind.getRunStepTime());  // 跑步时间
                        pedometer.setWalkCal(stepTwoKind.getWalkStepKCal());  // 走路卡路里（千卡）
                        pedometer.setWalkKm(String.valueOf(stepTwoKind.getWalkStepDistance()));  // 走路里程(KM)
                        pedometer.setWalkSteps(stepTwoKind.getWalkStepNum());  // 走路步数
                        pedometer.setTimeWalk(stepTwoKind.getWalkStepTime());  // 走路时间
                        pedometer.setSteps(stepTwoKind.getStepNumAll());
                        // Setting synstate to 1 on write is what lets an identical later reply be
                        // skipped by the check above.
                        pedometer.setSynstate(1);
                        // The entry's own timestamp is stored, so it becomes the newest saved time
                        // compared against on the next load.
                        pedometer.setTime_in_millis(nowTiemInMills);
                        pedometer.setTime_of_watch(stepTwoKind.getStepTime());
                        pedometer.setCityCode(cityCode);
                        pedometer.setDeviceId(deviceId);
                        pedometer.setDeviceType(deviceTypeSer);

                        LOGGER.debug("从设备获取数据" + pedometer.toString());

                        // When the timestamps matched, pedometerLast itself is passed back here,
                        // so that day's record is written again rather than a second one created.
                        pedometerDb.saveOrUp(pedometer);

                        isSaved = true;
                    }
                }
            }

            // True when at least one entry was written, which is what starts the upload in
            // loadPedoData.
            return isSaved;
        } finally {
            SAVE_UP_LOCK.unlock();
        }
    }
}
