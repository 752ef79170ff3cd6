/*
 * Loads per-day sleep summaries for the device SharkeyDeviceModel reports, over a date range, the
 * full recorded history or a week. Each loader replaces the shared sleepBases list. getForegoing,
 * getBehind and getValue then navigate that most recently loaded list, so one of the loaders must
 * run first. Day counts come from the sleep-result table through getDateNum, and
 * downloadSleepResultData fetches server data into the local store and reports the result as 0, 1
 * or 2.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.content.Context;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.impl.SleepResultDbImpl;
import com.garbebex.sharkey.db.interf.ISleepResultDb;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.mvp.biz.ISleepBiz;
import com.garbebex.sharkey.mvp.biz.model.ISleepBaseModel;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SleepBaseModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.sport.req.SleepDataDownloadReq;
import com.garbebex.sharkey.network.bean.sport.resp.SleepDataDownloadResp;
import com.garbebex.sharkey.utils.DateCalcUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepBiz implements ISleepBiz {
    private static final Logger LOGGER = LoggerFactory.getLogger(SleepBiz.class.getSimpleName());

    private ISleepBaseModel sleepBaseModel = new SleepBaseModel();
    private ISleepResultDb sleepResultDb = new SleepResultDbImpl();
    /**
     * The list that the navigation methods read. Each loader replaces it with a new list before
     * filling it.
     */
    private List<SleepBase> sleepBases = new ArrayList<>();

    private Context context;
    public SleepBiz(Context context){
        this.context = context;
    }


    @Override
    public List<SleepBase> getAllData() {
        sleepBases = new ArrayList<>();
        try {
            SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
            SharkeyDevice dev = sharkeyDeviceModel.getAboveDevice();
            String deviceId = dev.getSn();
            if (StringUtils.isBlank(deviceId)) {
                LOGGER.info("VG sleep NEWSLEEP getConnectingOrConntectedDeviceId is null");
                return null;
            } else {
                LOGGER.info("VG sleep NEWSLEEP get sleep result data deviceId = " + deviceId);
                // When the device has no stored first date, getEarliestDate returns the current
                // time, so the range starts at today.
                List<Date> dates = DateCalcUtils.getDates(getEarliestDate(), AppUtils.getFistDate());
                if (dates == null) {
                    return null;
                }

                // Entries are added in the order getDates returns them, one per date, including
                // whatever the model returns for days without data.
                for (Date date : dates) {
                    SleepBase sleepBase = sleepBaseModel.getSleepBaseByDeviceIdAndTime(deviceId, date,context);
                    sleepBases.add(sleepBase);
                }

            }

            return sleepBases;

        } catch (Exception e) {
            LOGGER.info("VG sleep NEWSLEEP getSevenSleepBases exceptio!!");
            return null;
        }


    }

    @Override
    public List<SleepBase> getData(Date start,Date end) {
        sleepBases = new ArrayList<>();
        try {
            SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
            SharkeyDevice dev = sharkeyDeviceModel.getAboveDevice();
            String deviceId = dev.getSn();
            if (StringUtils.isBlank(deviceId)) {
                LOGGER.info("VG sleep NEWSLEEP getConnectingOrConntectedDeviceId is null");
                return null;
            } else {
                LOGGER.info("VG sleep NEWSLEEP get sleep result data deviceId = " + deviceId);
                List<Date> dates = DateCalcUtils.getDates(start, end);
                if (dates == null) {
                    return null;
                }

                for (Date date : dates) {
                    SleepBase sleepBase = sleepBaseModel.getSleepBaseByDeviceIdAndTime(deviceId, date,context);
                    sleepBases.add(sleepBase);
                }

            }

            return sleepBases;

        } catch (Exception e) {
            LOGGER.info("VG sleep NEWSLEEP getSevenSleepBases exceptio!!");
            return null;
        }


    }

    @Override
    public List<SleepBase> getSevenSleepBases(Date current) {
        sleepBases = new ArrayList<>();
        try {
            SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
            SharkeyDevice dev = sharkeyDeviceModel.getAboveDevice();
            String deviceId = dev.getSn();
            if (StringUtils.isBlank(deviceId)) {
                LOGGER.info("VG sleep NEWSLEEP getConnectingOrConntectedDeviceId is null");
                return null;
            } else {
                LOGGER.info("VG sleep NEWSLEEP get sleep result data deviceId = " + deviceId);
                List<Date> dates = DateCalcUtils.getWeeks(current, AppUtils.getFistDate());
                // On the same day as AppUtils.getFistDate the emptiness check is skipped, so that
                // week always loads and may consist only of empty entries.
                if(!DateUtils.isSameDay(current,AppUtils.getFistDate())) {
                    long dateNum = getDateNum(dates.get(dates.size() - 1), deviceId);
                    if(dateNum == 0){
                        return null;
                    }
                }
                // Walks the dates from last to first, so sleepBases holds them in the reverse of
                // getWeeks' order. getForegoing and getBehind depend on that order.
                for (int i= dates.size()-1; i>=0 ;i--) {
                    SleepBase sleepBase = sleepBaseModel.getSleepBaseByDeviceIdAndTime(deviceId, dates.get(i),context);
                    sleepBases.add(sleepBase);
                }

            }

            return sleepBases;

        } catch (Exception e) {
            LOGGER.info("VG sleep NEWSLEEP getSevenSleepBases exceptio!!");
            return null;
        }


    }
    @Override
    public SleepBase getSleepBaseFromDB(Date deepDate) {
        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        SharkeyDevice dev = sharkeyDeviceModel.getAboveDevice();
        String deviceId = dev.getSn();
        if (StringUtils.isBlank(deviceId)) {
            return null;
        }
        return sleepBaseModel.getSleepBaseByDeviceIdAndTime(deviceId, deepDate,context);
    }


    @Override
    public SleepBase getForegoing(SleepBase theSleepBase) {
        int index = sleepBases.indexOf(theSleepBase);
        if (index == sleepBases.size() - 1) {
            return null;
        }
        return sleepBases.get(index + 1);
    }

    @Override
    public SleepBase getBehind(SleepBase theSleepBase) {
        int index = sleepBases.indexOf(theSleepBase);
        if (index == 0) {
            return null;
        }
        return sleepBases.get(index - 1);
    }

    @Override
    public SleepBase getValue(Date searchDate) {
        for (SleepBase sleepBase : sleepBases) {
            if (DateUtils.isSameDay(searchDate, sleepBase.getSleepDate())) {
                return sleepBase;
            }
        }
        return null;
    }

    @Override
    public boolean haveMoreData(Date dayBefore7DateOfFistDate) throws Exception{
        LOGGER.debug("WD sleep haveMoreData date： " + dayBefore7DateOfFistDate.toString());

        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        SharkeyDevice dev = sharkeyDeviceModel.getAboveDevice();
        String deviceId = dev.getSn();
        if (StringUtils.isBlank(deviceId)) {
            throw new Exception("deviceId is null!");
        }
        List<Date> dates = DateCalcUtils.getWeeks(dayBefore7DateOfFistDate, AppUtils.getFistDate());
        LOGGER.debug("WD sleep haveMoreDate dates" + dates.toString());
        long dateNum = getDateNum(dates.get(dates.size() - 1), deviceId);


        if (dateNum == 0) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public boolean isHaveSleepDateInDb(Date date) throws Exception {
        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        SharkeyDevice dev = sharkeyDeviceModel.getAboveDevice();
        String deviceId = dev.getSn();
        if (StringUtils.isBlank(deviceId)) {
            return false;
        }
        long count = getDateNum(date,deviceId);
        if(count == 0){
            return false;
        }
        else{
            return true;
        }
    }

    @Override
    public Date getEarliestDate() {

        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        SharkeyDevice dev = sharkeyDeviceModel.getAboveDevice();
        String deviceId = dev.getSn();
        if (StringUtils.isBlank(deviceId)) {
            return new Date();
        }
        int firstDate = sleepResultDb.getFirstDate(deviceId);
        if (firstDate == 0){
            return new Date();
        }
        return TimeTransferUtils.transferDate(firstDate);
    }

    /**
     * Converts the date to minutes since 1970, passes that through getTimeMin, and counts rows for
     * the device at that value.
     */
    private long getDateNum(Date date, String deviceId) throws Exception {
        LOGGER.debug("WD sleep getDateNum date = " + date);
        int dateCalculated = TimeTransferUtils.getTimeMin(TimeTransferUtils.getMinutesFrom1970ToDate(date));
        return sleepResultDb.getCountByTime(deviceId,dateCalculated);
    }


    @Override
    public int downloadSleepResultData(String start,String end) throws Throwable {
        SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
        SharkeyDevice dev = sharkeyDeviceModel.getAboveDevice();
        String typeServer = dev.getTypeSer();
        String deviceId = dev.getSn();
        SleepDataDownloadResp resp =  SleepDataDownloadReq.SleepDataDownload(typeServer,deviceId, UserModelImpl.getUserId(),UserModelImpl.getToken(),start,end);
        String resultCode = resp.getHead().getResultCode();

        if ("0000".equals(resultCode)){
            sleepBaseModel.saveAfterSleepDataDownload(resp,deviceId,start,end);
            return 0;
        }else if("0036".equals(resultCode)){
            return 2;
        }else{
            return 1;
        }
    }
}
