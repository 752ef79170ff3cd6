/*
 * Its five methods match five of ISportPieBiz's by signature. Each works on a band's StepBase data
 * addressed by serial number and date.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import java.util.Date;
import java.util.List;

/**
 * What StepFragBiz offers its presenters.
 */
public interface IStepFragBiz {

    boolean isSportInfoOk(StepBase stepBase);

    List<StepBase> loadWeekData(String sn, Date date);

    /**
     * Returns a long count.
     */
    long countAhead(String sn, Date date);

    boolean dataLoaded(Date date, List<StepBase> stepBases);

    StepBase getLoadedData(Date date, List<StepBase> stepBases);
}
