/*
 * Sends Shenzhen top-up steps through the inherited execute and copies server results back into
 * the caller's objects. Each step method stamps a command type on the caller's head, wraps head
 * and body in Req, sends them to the matching ShenzhenUrls address and, on service code 0, parses
 * the status message into a small response class. The info objects therefore serve as both request
 * body and result holder.
 */
package com.garbebex.sharkey.topupsdk.impl.shenzhen.http;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.http.bean.request.CardRefundNoticeReq;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.http.url.ShenzhenUrls;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.recharge2.FollowUpRecharge;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.recharge2.StartRechargeInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.TopupHttpClient;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.BaseResp;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http2.HttpRequest;

/**
 * Client of the Shenzhen top-up service. login starts a load and takes the first command APDUs;
 * refundOrder sends the card's answer of one round and takes the next commands, an empty command
 * ending the exchange.
 */
public final class ShenzhenRechargeClient extends TopupHttpClient {
    private ShenzhenUrls urls;

    public ShenzhenRechargeClient(String host) {
        super(host);
        this.urls = new ShenzhenUrls(host);
    }

    public final ServiceStatus login(StartRechargeInfo info, BaseReq.HeadReq head) {
        // The head is changed in place, not copied, so a head reused across calls keeps the
        // command type set last. Each method sets its own type before it calls execute.
        head.setCmdType("SP2019");
        ServiceStatus status = execute(new Req<>(head, info), new HttpRequest(urls.startRechargeUrl()));
        if (status.getServiceCode() == 0) {
            // On success, both commandApdu and loadNo are overwritten from the response; on any
            // other code, info keeps the values it had.
            StartRechargeInfo resp = gson.fromJson(status.getMessage(), RespStart.class).body;
            info.setCommandApdu(resp.getCommandApdu());
            info.setLoadNo(resp.getLoadNo());
        }
        return status;
    }

    public final ServiceStatus refundOrder(FollowUpRecharge info, BaseReq.HeadReq head) {
        head.setCmdType("SP2020");
        ServiceStatus status = execute(new Req<>(head, info), new HttpRequest(urls.followUpRechargeUrl()));
        if (status.getServiceCode() == 0) {
            info.setCommandApdu(gson.fromJson(status.getMessage(), RespFollowUp.class).body.getCommandApdu());
        } else {
            // Clearing the command on failure means a failed round never leaves the previous
            // round's command in info.
            info.setCommandApdu(null);
        }
        return status;
    }

    /**
     * Unlike the step methods, this sets no command type and uses the HttpRequest the caller
     * passes, so the caller controls both the head and the address.
     */
    public final ServiceStatus postRefundNotice(CardRefundNoticeReq req, HttpRequest request) {
        return execute(req, request);
    }

    private static final class Req<T> extends BaseReq {
        private T body;

        Req(HeadReq head, T body) {
            setHead(head);
            this.body = body;
        }
    }

    private static final class RespStart extends BaseResp {
        private StartRechargeInfo body;
    }

    private static final class RespFollowUp extends BaseResp {
        private FollowUpRecharge body;
    }
}
