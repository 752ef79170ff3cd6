package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class PayOrderInitReq extends BaseReq {
    private PayOrderInitReq$BodyBean body;

    public PayOrderInitReq$BodyBean getBody() {
        return body;
    }

    public void setBody(PayOrderInitReq$BodyBean body) {
        this.body = body;
    }


}
