/*
 * Contract for downloading heart-rate and blood-oxygen data over a date range, each reporting
 * success as a boolean.
 */
package com.garbebex.sharkey.mvp.biz.heartoxygen;

public interface IHeartOxygenBiz {
    boolean  downloadHeartrate(String beginDate, String endDate);
    boolean downloadBloodOxygen(String beginDate, String endDate);
}
