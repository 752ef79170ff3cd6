/*
 * Declares step-data queries: a week's list, one day's entry, its neighbours before and after,
 * whether more data exists, and a percent.
 */
package com.garbebex.sharkey.mvp.biz.model;

import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import java.util.Date;
import java.util.List;

/**
 * What PedoModel offers its presenters.
 */
public interface IPedoModel {

    void setOtaFlag(String devMacCurr);

    List<StepBase> getPedoByWeek(Date date);

    StepBase getPedoCurr(Date date);

    StepBase getPedoForegoing(StepBase stepBase);

    StepBase getPedoBehind(StepBase stepBase);

    boolean haveMorePedoData(Date date);

    int calcPercent(StepBase stepBase);
}
