package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class RegisterReq extends BaseReq {

    private RegisterReq$BodyBean body;

    public RegisterReq$BodyBean getBody() {
        return body;
    }

    public void setBody(RegisterReq$BodyBean body) {
        this.body = body;
    }
}
