package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class QueryUnfinishLoadReq extends BaseReq {
    private QueryUnfinishLoadReq$BodyBean body;

    public QueryUnfinishLoadReq$BodyBean getBody() {
        return body;
    }

    public void setBody(QueryUnfinishLoadReq$BodyBean body) {
        this.body = body;
    }

}
