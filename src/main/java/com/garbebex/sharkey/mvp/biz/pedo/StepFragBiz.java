/*
 * Loads a device's week of step data and searches lists already loaded, like SportPieBiz but
 * without the all-data and earliest-date queries. loadWeekData reads one IPedometerDb row per date
 * from DateCalcUtils.getWeeks and converts each row through PedoModelImpl. Days with no row are
 * filled with -1000-step placeholders. dataLoaded and getLoadedData search an already loaded list
 * by calendar day.
 */
package com.garbebex.sharkey.mvp.biz.pedo;

import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.db.interf.IPedometerDb;
import com.garbebex.sharkey.mvp.biz.IStepFragBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.utils.DateCalcUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

/***************************************************************
 * @Description 计步业务实现
 ***************************************************************/
public class StepFragBiz implements IStepFragBiz {

    private IPedometerDb pedometerDb = new PedometerDbImpl();
    private IPedoModel pedoModel = new PedoModelImpl();

    /**
     * @description 判断计步数据是否处于可显示状态
     */
    @Override
    public boolean isSportInfoOk(StepBase stepBase) {
        return stepBase.isSportInfoSet();
    }

    /**
     * @description 加载一周的数据
     */
    @Override
    public List<StepBase> loadWeekData(String sn, Date date) {

        // A null date list from getWeeks is returned as null.
        List<Date> dates = DateCalcUtils.getWeeks(date, new Date());
        if (null == dates) {
            return null;
        }

        //以本周最后一天为条件，统计数据库中不晚于该日的记录数
        long timeCurrDate = DateCalcUtils.getDayTimeMills(
                dates.get(dates.size() - 1)).getTime();

        // If the device has no rows on or before the week's last day, there is nothing to show, so
        // null is returned rather than a list of placeholders.
        long count = pedometerDb.getCountLeTime(sn, timeCurrDate);

        if (0 == count) {
            return null;
        }


        List<StepBase> stepBases = new ArrayList<>();
        StepBase stepBase;

        for (Date stepDate : dates) {
            timeCurrDate = DateCalcUtils.getDayTimeMills(stepDate).getTime();
            Pedometer dbPedometer = pedometerDb.findByDevIdAndTime(sn,
                    timeCurrDate);
            // For a missing day, the placeholder keeps its date and -1000 steps, so positions in
            // the list still line up with dates.
            if (null == dbPedometer) {
                stepBase = new StepBase();
                stepBase.setStepDate(stepDate);
                stepBase.setStepNumAll(-1000);
                stepBase.setStepTime(0);

                stepBases.add(stepBase);
            } else {
                stepBase = pedoDbToStepBase(dbPedometer);
                stepBases.add(stepBase);
            }

        }

        return stepBases;
    }

    @Override
    public long countAhead(String sn, Date date) {

        long timeCurrDate = DateCalcUtils.getDayTimeMills(date).getTime();
        // Row count for the device against the start of the given day, via getCountLtTime.
        return pedometerDb.getCountLtTime(sn, timeCurrDate);
    }

    private List<StepBase> pedosDbToStepBases(List<Pedometer> dbPedometers) {
        List<StepBase> stepBases = new ArrayList<>();

        for (Pedometer dbPedometer : dbPedometers) {
            stepBases.add(pedoDbToStepBase(dbPedometer));
        }

        return stepBases;
    }

    private StepBase pedoDbToStepBase(Pedometer pedometer) {

        // Shares PedoModelImpl's conversion, so rows with run/walk data come back as StepTwoKind.
        return pedoModel.pedoDbToStepBase(pedometer);
    }

    /**
     * @description 数据是否已经加载过
     */
    @Override
    public boolean dataLoaded(Date date, List<StepBase> stepBases) {
        // Matches by calendar day with DateUtils.isSameDay; an empty list gives false.
        for (StepBase stepBase : stepBases) {
            if (DateUtils.isSameDay(date, stepBase.getStepDate())) {
                return true;
            }
        }

        return false;
    }

    /**
     * @description 得到缓存的数据
     */
    @Override
    public StepBase getLoadedData(Date date, List<StepBase> stepBases) {
        // Returns the first entry on the same calendar day, or null when none is loaded.
        for (StepBase stepBase : stepBases) {
            if (DateUtils.isSameDay(date, stepBase.getStepDate())) {
                return stepBase;
            }
        }

        return null;
    }

}
