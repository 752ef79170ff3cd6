/*
 * Loads per-day step summaries for a device from IPedometerDb, either for the dates that
 * DateCalcUtils.getWeeks returns or for every date from the earliest stored record up to now. Each
 * day's row is converted through PedoModelImpl. A missing day becomes a StepBase with -1000 steps,
 * so the list holds one entry per date in the given order. dataLoaded and getLoadedData match
 * entries by calendar day, so callers can reuse a list they already loaded before querying again.
 */
package com.garbebex.sharkey.mvp.biz.pedo;

import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.db.interf.IPedometerDb;
import com.garbebex.sharkey.mvp.biz.ISportPieBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.utils.DateCalcUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/***************************************************************
 * @Description 计步业务实现
 ***************************************************************/
public class SportPieBiz implements ISportPieBiz {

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

        // getWeeks receives the requested date and the current time; a null result means there is
        // nothing to load and is passed on as null.
        List<Date> dates = DateCalcUtils.getWeeks(date, new Date());
        if (null == dates) {
            return null;
        }

        //以本周最后一天为条件，统计数据库中不晚于该日的记录数
        long timeCurrDate = DateCalcUtils.getDayTimeMills(
                dates.get(dates.size() - 1)).getTime();

        // The last date of the week is the bound: if the device has no row on or before that day,
        // null is returned instead of a list made only of placeholders.
        long count = pedometerDb.getCountLeTime(sn, timeCurrDate);

        if (0 == count) {
            return null;
        }


        List<StepBase> stepBases = new ArrayList<>();
        StepBase stepBase;

        // One database lookup per date, and the output keeps the order of dates.
        for (Date stepDate : dates) {
            timeCurrDate = DateCalcUtils.getDayTimeMills(stepDate).getTime();
            Pedometer dbPedometer = pedometerDb.findByDevIdAndTime(sn,
                    timeCurrDate);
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

    /**
     * @description 加载所有的数据
     */
    @Override
    public List<StepBase> loadAllData(String sn, Date date) {

        // The range runs from getEarliestDate up to the current time. getEarliestDate falls back
        // to the current time when there is no device serial or no stored record.
        List<Date> dates = DateCalcUtils.getDates(getEarliestDate(), new Date());
        if (null == dates) {
            return null;
        }

        List<StepBase> stepBases = new ArrayList<>();
        StepBase stepBase;

        for (Date stepDate : dates) {
            long timeCurrDate = DateCalcUtils.getDayTimeMills(stepDate)
                    .getTime();
            Pedometer dbPedometer = pedometerDb.findByDevIdAndTime(sn,
                    timeCurrDate);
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
        // Counts the device's rows against the start of the given day, using getCountLtTime.
        return pedometerDb.getCountLtTime(sn, timeCurrDate);
    }

    private List<StepBase> pedosDbToStepBases(List<Pedometer> dbPedometers) {
        List<StepBase> stepBases = new ArrayList<>();

        for (Pedometer dbPedometer : dbPedometers) {
            stepBases.add(pedoDbToStepBase(dbPedometer));
        }

        return stepBases;
    }

    /**
     * Delegates to the shared PedoModelImpl, so the conversion matches getPedo.
     */
    private StepBase pedoDbToStepBase(Pedometer pedometer) {

        return pedoModel.pedoDbToStepBase(pedometer);
    }

    /**
     * @description 数据是否已经加载过
     */
    @Override
    public boolean dataLoaded(Date date, List<StepBase> stepBases) {
        // Linear scan with DateUtils.isSameDay, so the time of day is ignored. An empty list gives
        // false, and a null entry date makes isSameDay throw.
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
        // Same day matching as dataLoaded; returns the first match, or null when the list has no
        // entry for that day.
        for (StepBase stepBase : stepBases) {
            if (DateUtils.isSameDay(date, stepBase.getStepDate())) {
                return stepBase;
            }
        }

        return null;
    }

    /**
     * @description 获取最早的可查询计步的日期
     */
    @Override
    public Date getEarliestDate() {

        // The serial comes from the current device in SharkeyDeviceModel, not from a parameter; a
        // blank serial falls back to now.
        String devedId = new SharkeyDeviceModel().getAboveDevice().getSn();
        if (StringUtils.isBlank(devedId)) {
            return new Date();
        }

        long dbEarliestDate = pedometerDb.getFirstDate(devedId);

        // A getFirstDate result of 0 is read as no records, so the current time is used.
        if (0L == dbEarliestDate) {
            return new Date();
        } else {
            return new Date(dbEarliestDate);
        }

    }

    /**
     * @param date 需要查询的日期
     * @return 当天的历史计步数据
     */
    @Override
    public StepBase getDataFromData(String deviceid, Date date) {

        // Works like getPedo in PedoModelImpl: the day's row is converted, or a -1000-step
        // placeholder carrying the requested date is returned.
        long timeCurrDate = DateCalcUtils.getDayTimeMills(date).getTime();

        Pedometer dbPedometer = pedometerDb.findByDevIdAndTime(deviceid, timeCurrDate);
        if (null == dbPedometer) {
            StepBase stepBase = new StepBase();
            stepBase.setStepDate(date);
            stepBase.setStepNumAll(-1000);
            stepBase.setStepTime(0);
            return stepBase;
        }

        return pedoDbToStepBase(dbPedometer);
        }

}
