package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class PayOrderSynchReq extends BaseReq {
    private PayOrderSynchReq$BodyBean body;

    public PayOrderSynchReq$BodyBean getBody() {
        return body;
    }

    public void setBody(PayOrderSynchReq$BodyBean body) {
        this.body = body;
    }
}
