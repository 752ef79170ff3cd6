/*
 * Looks up a card's balance and status. The constructor puts the card number into a QueryCardReq
 * body. execute serializes it with Gson, logs it, sends it through HttpWatchdata with the
 * QUERY_CARD URL and command type, and parses the reply into QueryCardResp, whose Body holds the
 * balance and dates as strings.
 */
package com.garbebex.zytpacket.network.exchr;

import com.google.gson.Gson;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.QueryCardReq;
import com.garbebex.zytpacket.network.entity.QueryCardResp;
import com.garbebex.zytpacket.network.http.HttpWatchdata;
import com.garbebex.zytpacket.network.http.RequestParams;
import com.garbebex.zytpacket.network.http.constants.CmdType;
import com.garbebex.zytpacket.network.http.constants.WatchadataZytURLS;

/**
 * @描述 卡片余额查询
 * 
 */

public class QueryCard {

    private final static String TAG = "QueryCard";
    private QueryCardReq req;
    private QueryCardResp resp;

    /**
     * The card number is passed through unchecked, so an empty or null value reaches the server
     * unchanged.
     */
    public QueryCard(String cardNo) {
        req = new QueryCardReq();

        QueryCardReq.Body body = new QueryCardReq.Body();
        body.setCardNo(cardNo);
        req.setBody(body);
    }

    /**
     * Network or Gson exceptions are thrown to the caller. Repeated calls query again and replace
     * resp.
     */
    public QueryCardResp execute() throws Exception {
        Gson gson = new Gson();
        String reqMsg = gson.toJson(req);
        LogManager.getLogUtil().d(TAG, "Req " + reqMsg);
        RequestParams requestParams = new RequestParams(WatchadataZytURLS.QUERY_CARD, CmdType.QUERY_CARD);
        HttpWatchdata httpWatchdata = new HttpWatchdata();
        String resMsg = httpWatchdata.baseNetReq(requestParams, reqMsg);
        LogManager.getLogUtil().d(TAG, "Resp " + resMsg);
        resp = gson.fromJson(resMsg, QueryCardResp.class);
        // A missing head only logs a warning, and the response is still returned for the caller to
        // check.
        if (resp.getHead() != null) {
            LogManager.getLogUtil().d(TAG, "resp code: " + resp.getHead().getResultCode());
        } else {
            LogManager.getLogUtil().w(TAG, "resp null ");
        }
        return resp;
    }
}
