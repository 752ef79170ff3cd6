package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Body of the sport parameter query: the user's sex, age, height, weight and step target.
 */
public class SportParamQueryReqBody extends AbsBody {

    @XStreamAlias("SportsMonitor")
    private Monitor sportsMonitor = new Monitor();

    public SportParamQueryReqBody(String userId, String token) {
        sportsMonitor.userId = userId;
        sportsMonitor.token = token;
    }

    private static class Monitor {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
    }
}
