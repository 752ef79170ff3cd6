package com.garbebex.sharkey.mvp.biz.model;

/**
 * What SleepFromBLEModel offers its presenters.
 */
public interface ISleepFromBLEModel {

    boolean refreshSleepData();

    boolean uploadAllSleepData();
}
