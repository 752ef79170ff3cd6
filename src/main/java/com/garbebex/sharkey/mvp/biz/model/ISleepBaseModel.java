/*
 * Declares reading one day's sleep summary for a device id and date, and storing a downloaded
 * sleep response for a device over a start and end time passed as strings.
 */
package com.garbebex.sharkey.mvp.biz.model;

import android.content.Context;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.network.bean.sport.resp.SleepDataDownloadResp;
import java.util.Date;

/**
 * What SleepBaseModel offers its presenters.
 */
public interface ISleepBaseModel {

    SleepBase getSleepBaseByDeviceIdAndTime(String deviceId, Date date, Context context);

    void saveAfterSleepDataDownload(SleepDataDownloadResp sleepDataDownloadResp, String deviceId, String startTime, String endTime);
}
