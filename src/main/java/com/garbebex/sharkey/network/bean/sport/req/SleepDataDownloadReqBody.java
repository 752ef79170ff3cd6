/*
 * Builds a request body nested as SportsMonitor, then DataDownload, then UserId, Token,
 * MonitorStartTime and MonitorEndTime. The constructor makes a fresh Data, fills it and attaches
 * it to the pre-created Monitor, so every instance carries its own range.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Body of the sleep result download: a user's nights between two days.
 */
public class SleepDataDownloadReqBody extends AbsBody {

    @XStreamAlias("SportsMonitor")
    private Monitor sportsMonitor = new Monitor();

    /**
     * The start and end strings are sent as given; their format and their order are not checked
     * here.
     */
    public SleepDataDownloadReqBody(String userId, String token, String monitorStartTime, String monitorEndTime) {
        Data data = new Data();
        data.userId = userId;
        data.token = token;
        data.monitorStartTime = monitorStartTime;
        data.monitorEndTime = monitorEndTime;
        sportsMonitor.data = data;
    }

    private static class Monitor {
        @XStreamAlias("DataDownload")
        private Data data;
    }

    private static class Data {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("MonitorStartTime")
        private String monitorStartTime;
        @XStreamAlias("MonitorEndTime")
        private String monitorEndTime;
    }
}
