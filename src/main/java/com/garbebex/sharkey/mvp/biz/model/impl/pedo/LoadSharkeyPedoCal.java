/*
 * Reads per-day walk and run totals, with distance and calories, from a connected device through
 * one pedometer command and merges them into the local pedometer table. loadPedoData guards
 * against concurrent loads, fills the inherited cityCode, deviceId and deviceTypeSer, asks
 * calDaysToLoad how many days to request, checks the reply, then hands the list to saveTodb.
 * saveTodb, holding SAVE_UP_LOCK, compares each day with the newest saved record and writes only
 * new or grown counts. When anything was written, an upload via upToSer starts on a background
 * thread, and a PedoFromDevEvent reports the outcome of every load that got past the guard.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取计步计距计卡路里数据
 *
 */
public class LoadSharkeyPedoCal extends LoadSharkeyPedoBase {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory
        .getLogger(LoadSharkeyPedoCal.class.getSimpleName());

    /**
     * Returns 0 when the whole flow finished, 1 on any failure or when no connected device is
     * available, and 2 when another load is already running.
     */
    @Override
    public int loadPedoData() {
        // This check sits outside the try, so a rejected call neither clears the running flag held
        // by the active load nor posts an event.
        if (RUN_UTIL_LOAD_PEDO.isRunningAndRun()) {
            LOGGER.info("LoadSharkeyPedoCal already loading...");
            return 2;
        }

        // 只有完整走完流程才通知成功
        boolean isSuccess = false;
        // Every exit below, including the early returns of 1, passes through the finally that
        // clears the running flag and posts the event carrying isSuccess.
        try {
            LOGGER.debug("LoadSharkeyPedoCal start...");

            // Captured before any device traffic so the day can be compared again after the reply
            // arrives.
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
                LOGGER.warn("LoadSharkeyPedoCal no city code!", e);
            }

            // These inherited fields must be set here, before saveTodb, which stamps them onto
            // every record it writes.
            deviceId = sharkeyDevice.getSn();
            deviceTypeSer = sharkeyDevice.getTypeSer();


            // step 1 send cmd
            LOGGER.debug("get need days ...");
            // needDays fixes both the length of the request and the exact number of entries the
            // reply must contain.
            int needDays = calDaysToLoad(sharkeyDevice.getSn());

            PedoCmd cmdCal = new PedoCmd(needDays, 4);
            PedoCmdResp respCal = sendPedoCmd(cmdCal);
            if (respCal == null) {
                LOGGER.error("PedoCmdResp RUN is null!");
                return 1;

            }

            // Unexpected data is always reported through upPedoExp with the sent command and the
            // raw reply; the load then stops unless the response marks the error as allowed.
            if (respCal.isExceptData()) {
                LOGGER.error("PedoCmdResp RUN is ExceptData!");
                upPedoExp(genExpInfo(cmdCal.toHexCmd(), respCal.getRawHex()));
                if (!respCal.isAllowedError()) {
                    return 1;
                }
            }

            List<PedoCmdResp.PedoCal> pedoCals = respCal.getPedoCals();
            LOGGER.debug("bledistance 设备返回的数据：" + pedoCals.toString());

            //step 2 check and save
            if (!DateUtils.isSameDay(startDate, new Date())) {
                // Reached when the local day changed while the command ran; needDays was computed
                // on the earlier day, so the reply is not saved.
                LOGGER.error("startDate endDate of the cmd no same day!");
                return 1;
            }

            LOGGER.debug("check pedo data ...");
            // An empty or missing list throws, and the catch below turns that into a return of 1.
            if (pedoCals == null
                || pedoCals.isEmpty()) {
                throw new SharkeyRuntimeException("pedo walk or run is empty!");
            }

            // A reply with a different day count than requested is rejected as a whole rather than
            // matched partially.
            if (pedoCals.size() != needDays) {
                LOGGER.error("walk size:{}; run size:{}; load size:{}", pedoCals.size(),
                    needDays);
                throw new SharkeyRuntimeException("pedos size should be " + needDays + " !");
            }

            // The upload runs on its own thread only when saveTodb wrote at least one record;
            // loadPedoData returns without waiting for it.
            if (saveTodb(pedoCals)) {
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
     * @param pedoCals 计步数据
     * @return 是否有新数据保存
     */
    private boolean saveTodb(List<PedoCmdResp.PedoCal> pedoCals) {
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

            // 最近的计步数据日期一致，走计算合并计步数据
            for (int i = 0; i < pedoCals.size(); i++) {
                // Each entry is matched against the newest saved timestamp: equal reuses that
                // record, newer starts a default one, and the first older entry ends the loop,
                // skipping it and every entry after it.
                StepTwoKind stepTwoKind = new StepTwoKind();
                Pedometer pedometer;
                long nowTiemInMills = pedoCals.get(i).getTimeMills();
                if (lastTiemInMills < 0) {
                    pedometer = Pedometer.getDefValPedometerIns();
                } else if (nowTiemInMills == lastTiemInMills) {
                    pedometer = pedometerLast;
                } else if (nowTiemInMills > lastTiemInMills) {
                    pedometer = Pedometer.getDefValPedometerIns();
                } else {
                    break;
                }

                // Device values are copied only when the record is not flagged 1; a flagged record
                // goes into the checks below with a fresh StepTwoKind. Distances are divided by
                // 1000, so 2350 becomes 2.35.
                if (pedometer.getOtaFlag() != 1) {
                    stepTwoKind.setWalkStepNum(pedoCals.get(i).getStepsWalk());
                    stepTwoKind.setWalkStepTime(pedoCals.get(i).getTimesWalk());
                    stepTwoKind.setWalkStepDistance((float) pedoCals.get(i).getDistanceWalk() / 1000);
                    stepTwoKind.setWalkStepKCal(pedoCals.get(i).getKcalWalk());
                    stepTwoKind.setRunStepNum(pedoCals.get(i).getStepsRunk());
                    stepTwoKind.setRunStepTime(pedoCals.get(i).getTimesRun());
                    stepTwoKind.setRunStepDistance((float) pedoCals.get(i).getDistanceRun() / 1000);
                    stepTwoKind.setRunStepKCal(pedoCals.get(i).getKcalRun());

                    // Any flag value other than 1 is normalised to 0 here.
                    pedometer.setOtaFlag(0);
                }

                // Counts lower than the stored ones are never written. Equal counts are skipped
                // only when synstate is nonzero; e.g. stored run 100 and walk 200 with synstate 1
                // against a reply of 100 and 200 is skipped, while 100 and 250 is written.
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

                    float stepDistance = stepTwoKind.getWalkStepDistance() + stepTwoKind.getRunStepDistance();

                    // 限制一位小数
                    DecimalFormat dF = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                    stepDistance = Float.parseFloat(dF.format(stepDistance));
                    stepTwoKind.setStepDistance(stepDistance);

                    // 设备未返回卡路里时自行计算
                    if ((stepTwoKind.getWalkStepKCal() + stepTwoKind.getRunStepKCal()) == 0) {
                        stepTwoKind.calcDistanceAndKCal();

                        pedometer.setAllCal(stepTwoKind.getkCalStep());
                        pedometer.setAllKm(String.valueOf(stepTwoKind.getStepDistance()));
                    } else {
                        pedometer.setAllCal(stepTwoKind.getWalkStepKCal() + stepTwoKind.getRunStepKCal());
                        pedometer.setAllKm(String.valueOf(stepTwoKind.getStepDistance()));
                    }


                    LOGGER.debug("bledistance walk总路程" + stepTwoKind.getWalkStepDistance());
                    LOGGER.debug("bledistance run总路程" + stepTwoKind.getRunStepDistance());
                    LOGGER.debug("bledistance 总路程" + stepTwoKind.getStepDistance());
                    LOGGER.debug("bledistance walkKcal" + stepTwoKind.getWalkStepKCal());
                    LOGGER.debug("bledistance runKcal" + stepTwoKind.getRunStepKCal());
                    LOGGER.debug("bledistance 总Kcal" + stepTwoKind.getkCalStep());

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

                    // When the timestamps matched, pedometerLast itself is passed back here, so
                    // that day's record is written again rather than a second one created.
                    pedometerDb.saveOrUp(pedometer);

                    isSaved = true;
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
