package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class QueryPayOrderReq extends BaseReq {
    
    private QueryPayOrderReq$BodyBean body;

    public QueryPayOrderReq$BodyBean getBody() {
        return body;
    }

    public void setBody(QueryPayOrderReq$BodyBean body) {
        this.body = body;
    }




}
