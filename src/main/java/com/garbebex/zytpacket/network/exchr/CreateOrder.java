/*
 * Places an order for a card number. The constructor wraps the number in a CreateOrderReq body.
 * execute serializes that body with Gson, logs it, sends it through HttpWatchdata with the
 * CREATE_ORDER URL and command type, and turns the reply text into CreateOrderResp. Only the
 * result code is logged from the parsed reply.
 */
package com.garbebex.zytpacket.network.exchr;

import com.google.gson.Gson;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.CreateOrderReq;
import com.garbebex.zytpacket.network.entity.CreateOrderResp;
import com.garbebex.zytpacket.network.http.HttpWatchdata;
import com.garbebex.zytpacket.network.http.RequestParams;
import com.garbebex.zytpacket.network.http.constants.CmdType;
import com.garbebex.zytpacket.network.http.constants.WatchadataZytURLS;

/**
 * @描述 下单
 * 
 */

public class CreateOrder {

    private final static String TAG = "CreateOrder";
    private CreateOrderReq req;
    private CreateOrderResp resp;

    /**
     * The card number is stored exactly as given, with no checks, so an empty or null value goes
     * to the server unchanged.
     */
    public CreateOrder(String cardNo) {
        req = new CreateOrderReq();

        CreateOrderReq.Body body = new CreateOrderReq.Body();
        body.setCardNo(cardNo);
        req.setBody(body);
    }

    /**
     * Exceptions from the send or from Gson propagate. A second call sends a new order request and
     * overwrites resp.
     */
    public CreateOrderResp execute() throws Exception {
        Gson gson = new Gson();
        String reqMsg = gson.toJson(req);
        LogManager.getLogUtil().d(TAG, "Req " + reqMsg);
        RequestParams requestParams = new RequestParams(WatchadataZytURLS.CREATE_ORDER, CmdType.CREATE_ORDER);
        HttpWatchdata httpWatchdata = new HttpWatchdata();
        String resMsg = httpWatchdata.baseNetReq(requestParams, reqMsg);
        LogManager.getLogUtil().d(TAG, "Resp " + resMsg);
        resp = gson.fromJson(resMsg, CreateOrderResp.class);
        // Without a head, only a warning is logged and the response object is still returned to
        // the caller.
        if (resp.getHead() != null) {
            LogManager.getLogUtil().d(TAG, "resp code: " + resp.getHead().getResultCode());
        } else {
            LogManager.getLogUtil().w(TAG, "resp null ");
        }
        return resp;
    }
}
