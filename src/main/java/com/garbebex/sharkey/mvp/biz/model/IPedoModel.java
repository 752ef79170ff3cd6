package com.garbebex.sharkey.mvp.biz.model;

import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import java.util.Date;
import java.util.List;

/**
 * What PedoModel offers its presenters.
 */
public interface IPedoModel {

    void setOtaFlag(String devMacCurr);

    List<StepBase> getPedoByWeek(Date arg0);

    StepBase getPedoCurr(Date arg0);

    StepBase getPedoForegoing(StepBase arg0);

    StepBase getPedoBehind(StepBase arg0);

    boolean haveMorePedoData(Date arg0);

    int calcPercent(StepBase arg0);
}
