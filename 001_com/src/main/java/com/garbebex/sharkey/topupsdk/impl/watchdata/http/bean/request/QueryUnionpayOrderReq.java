package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class QueryUnionpayOrderReq extends BaseReq {
    private QueryUnionpayOrderReq$BodyBean body;

    public QueryUnionpayOrderReq$BodyBean getBody() {
        return body;
    }

    public void setBody(QueryUnionpayOrderReq$BodyBean body) {
        this.body = body;
    }


}
