/*
 * Sleep data by date. Single days are fetched by date, and neighbours are fetched relative to a
 * given SleepBase. Only the two existence checks and the download declare exceptions. The download
 * takes start and end as strings and returns an int.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import java.util.Date;
import java.util.List;

/**
 * What SleepBiz offers its presenters.
 */
public interface ISleepBiz {

    List<SleepBase> getAllData();

    List<SleepBase> getData(Date start,Date end);

    /**
     * Returns a list for the seven days relative to current.
     */
    List<SleepBase> getSevenSleepBases(Date current);

    SleepBase getSleepBaseFromDB(Date deepDate);

    SleepBase getForegoing(SleepBase theSleepBase);

    SleepBase getBehind(SleepBase theSleepBase);

    SleepBase getValue(Date searchDate);

    /**
     * Takes the day seven days before the first date, which AppUtils.getFistDate returns.
     */
    boolean haveMoreData(Date dayBefore7DateOfFistDate) throws Exception;

    boolean isHaveSleepDateInDb(Date date) throws Exception ;

    Date getEarliestDate();

    int downloadSleepResultData(String start,String end) throws Throwable ;
}
