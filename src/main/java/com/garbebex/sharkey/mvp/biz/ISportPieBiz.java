package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import java.util.Date;
import java.util.List;

/**
 * Step data for the sport pie and chart screens: a week or all days of a band's steps.
 */
public interface ISportPieBiz {

    boolean isSportInfoOk(StepBase stepBase);

    List<StepBase> loadWeekData(String sn, Date date);

    List<StepBase> loadAllData(String sn, Date date);

    long countAhead(String sn, Date date);

    boolean dataLoaded(Date date, List<StepBase> stepBases);

    StepBase getLoadedData(Date date, List<StepBase> stepBases);

    Date getEarliestDate();

    StepBase getDataFromData(String deviceid, Date date);
}
