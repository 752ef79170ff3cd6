/*
 * Builds the rank download body: a SportsMonitor element with UserId, Token and CityCode, filled
 * once by the constructor. A null argument leaves its element out.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Body of the step ranking download for a city.
 */
public class SportRankDownloadReqBody extends AbsBody {

    @XStreamAlias("SportsMonitor")
    private Monitor sportsMonitor = new Monitor();

    public SportRankDownloadReqBody(String userId, String token, String cityCode) {
        sportsMonitor.userId = userId;
        sportsMonitor.token = token;
        sportsMonitor.cityCode = cityCode;
    }

    /**
     * Private and without setters, so the outer constructor is its only writer.
     */
    private static class Monitor {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("CityCode")
        private String cityCode;
    }
}
