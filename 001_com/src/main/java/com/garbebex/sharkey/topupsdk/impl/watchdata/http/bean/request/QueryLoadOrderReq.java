package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class QueryLoadOrderReq extends BaseReq {
    private QueryLoadOrderReq$BodyBean body;

    public QueryLoadOrderReq$BodyBean getBody() {
        return body;
    }

    public void setBody(QueryLoadOrderReq$BodyBean body) {
        this.body = body;
    }

}
