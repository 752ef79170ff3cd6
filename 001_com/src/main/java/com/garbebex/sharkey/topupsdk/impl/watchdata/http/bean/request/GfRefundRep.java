package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class GfRefundRep extends BaseReq {


    private GfRefundRep$BodyBean body;


    public GfRefundRep$BodyBean getBody() {
        return body;
    }

    public void setBody(GfRefundRep$BodyBean body) {
        this.body = body;
    }



}
