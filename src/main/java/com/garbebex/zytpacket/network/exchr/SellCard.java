/*
 * Pre-applies for a card. The constructor collects the user id, new PIN, card number, name,
 * identity code and mobile number into a SellCardReq body. execute serializes it with Gson, sends
 * it through HttpWatchdata with the SELL_CARD URL and command type, logs the reply, parses it into
 * SellCardResp and logs its result code.
 */
package com.garbebex.zytpacket.network.exchr;

import com.google.gson.Gson;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.SellCardReq;
import com.garbebex.zytpacket.network.entity.SellCardResp;
import com.garbebex.zytpacket.network.http.HttpWatchdata;
import com.garbebex.zytpacket.network.http.RequestParams;
import com.garbebex.zytpacket.network.http.constants.CmdType;
import com.garbebex.zytpacket.network.http.constants.WatchadataZytURLS;

/**
 * @描述 预申卡
 * 
 */

public class SellCard {

    private final static String TAG = "SellCard";
    private SellCardReq req;
    private SellCardResp resp;

    /**
     * All six parameters are Strings and are set unchanged, so the argument order must match the
     * signature. The log call writes only a fixed text, not the identity code.
     */
    public SellCard(String userId, String newPin, String cardNo, String userName, String idCode, String mobile) {
        LogManager.getLogUtil().e(TAG,"idCode set");
        req = new SellCardReq();

        SellCardReq.Body body = new SellCardReq.Body();
        body.setUserId(userId);
        body.setNewPin(newPin);
        body.setCardNo(cardNo);
        body.setUserName(userName);
        body.setIdCode(idCode);
        body.setMobile(mobile);
        req.setBody(body);
    }

    /**
     * Exceptions from the send or from parsing reach the caller. Each call submits the application
     * again.
     */
    public SellCardResp execute() throws Exception {
        Gson gson = new Gson();
        String reqMsg = gson.toJson(req);
        // the request carries the new PIN, so its body is not logged
        LogManager.getLogUtil().d(TAG, "Req");
        RequestParams requestParams = new RequestParams(WatchadataZytURLS.SELL_CARD, CmdType.SELL_CARD);
        HttpWatchdata httpWatchdata = new HttpWatchdata();
        String resMsg = httpWatchdata.baseNetReq(requestParams, reqMsg);
        LogManager.getLogUtil().d(TAG, "Resp " + resMsg);
        resp = gson.fromJson(resMsg, SellCardResp.class);
        // Gson returns null for an empty reply, and this check sends that case to the warning
        // branch. The return value can therefore be null, and callers must handle that.
        if (resp != null && resp.getHead() != null) {
            LogManager.getLogUtil().d(TAG, "resp code: " + resp.getHead().getResultCode());
        } else {
            LogManager.getLogUtil().w(TAG, "resp null ");
        }
        return resp;
    }
}
