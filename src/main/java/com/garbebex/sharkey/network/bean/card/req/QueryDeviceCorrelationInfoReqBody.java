package com.garbebex.sharkey.network.bean.card.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * Body of the query of the cards kept for the band.
 */
public class QueryDeviceCorrelationInfoReqBody extends AbsBody {
    @XStreamAlias("UserId")
    private String userId;
    @XStreamAlias("Token")
    private String token;

    public QueryDeviceCorrelationInfoReqBody(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
