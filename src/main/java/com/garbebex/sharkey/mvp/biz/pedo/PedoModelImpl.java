/*
 * Builds StepBase summaries from Pedometer rows read through IPedometerDb. getPedoCurrDate passes
 * the current time to getPedo. getPedo looks up the row for that day and either converts it with
 * pedoDbToStepBase or returns a placeholder marked with -1000 steps.
 */
package com.garbebex.sharkey.mvp.biz.pedo;

import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.db.interf.IPedometerDb;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepTwoKind;
import com.garbebex.sharkey.utils.DateCalcUtils;

import java.util.Date;

/**
 * @Description 计步接口实现
 */
public class PedoModelImpl implements IPedoModel {

    private IPedometerDb pedometerDb = new PedometerDbImpl();

    /**
     * @description 计步数据转换为封装对象
     */
    @Override
    public StepBase pedoDbToStepBase(Pedometer pedometer) {
        StepBase stepBase;

        // Rows with zero run steps and zero walk steps become a plain StepBase. Any nonzero split
        // produces a StepTwoKind, which also carries the run and walk counts, times, distances and
        // calories.
        if ((0 == pedometer.getRunSteps()) && (0 == pedometer.getWalkSteps())) {
            stepBase = new StepBase();
            stepBase.setStepNumAll(pedometer.getSteps());
            stepBase.setStepDate(new Date(pedometer.getTime_in_millis()));
            stepBase.setStepTime(pedometer.getTime_of_watch());

            //本地计算
           if (0!=pedometer.getSteps() &&  0==pedometer.getAllCal()) {
               stepBase.calcDistanceAndKCal();
            } else {
                stepBase.setkCalStep(pedometer.getAllCal());
                stepBase.setStepDistance(Float.parseFloat(pedometer.getAllKm()));
            }

        } else {
            StepTwoKind stepTwoKind = new StepTwoKind();
            stepTwoKind.setStepNumAll(pedometer.getSteps());
            stepTwoKind.setStepDate(new Date(pedometer.getTime_in_millis()));
            stepTwoKind.setStepTime(pedometer.getTime_of_watch());

            stepTwoKind.setRunStepNum(pedometer.getRunSteps());
            stepTwoKind.setRunStepTime(pedometer.getTimeRun());
            stepTwoKind.setWalkStepNum(pedometer.getWalkSteps());
            stepTwoKind.setWalkStepTime(pedometer.getTimeWalk());

            //本地计算
            if (0!=pedometer.getSteps() &&  0==pedometer.getAllCal()) {
                stepTwoKind.calcDistanceAndKCal();
            } else {
                stepTwoKind.setkCalStep(pedometer.getAllCal());
                stepTwoKind.setStepDistance(Float.parseFloat(pedometer.getAllKm()));

                stepTwoKind.setRunStepDistance(Float.parseFloat(pedometer.getRunKm()));
                stepTwoKind.setRunStepKCal(pedometer.getRunCal());
                stepTwoKind.setWalkStepDistance(Float.parseFloat(pedometer.getWalkKm()));
                stepTwoKind.setWalkStepKCal(pedometer.getWalkCal());
            }

            // The result is returned through the StepBase type, so callers that need the run/walk
            // split must test for StepTwoKind.
            stepBase = stepTwoKind;
        }

        return stepBase;
    }

    /**
     * @description 获取计步
     */
    @Override
    public StepBase getPedo(String sn, Date date) {

        // The lookup uses the millisecond value that DateCalcUtils.getDayTimeMills gives for the
        // date, not the raw date.
        long timeCurrDate = DateCalcUtils.getDayTimeMills(date).getTime();

        Pedometer dbPedometer = pedometerDb.findByDevIdAndTime(sn,
                timeCurrDate);
        StepBase stepBase;
        if (null == dbPedometer) {
            stepBase = new StepBase();
            stepBase.setStepDate(date);
            // With no row for this day, a step count of -1000 marks the placeholder, which keeps
            // the caller's date and a step time of zero.
            stepBase.setStepNumAll(-1000);
            stepBase.setStepTime(0);
        } else {
            stepBase = pedoDbToStepBase(dbPedometer);
        }

        return stepBase;
    }

    /**
     * @description 获取当天计步
     */
    @Override
    public StepBase getPedoCurrDate(String sn) {

        Date dateCurr = new Date();
        return getPedo(sn, dateCurr);
    }

}
