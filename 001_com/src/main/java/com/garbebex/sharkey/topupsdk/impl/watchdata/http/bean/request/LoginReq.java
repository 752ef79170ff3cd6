package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class LoginReq extends BaseReq {

    private LoginReq$BodyBean body;

    public LoginReq$BodyBean getBody() {
        return body;
    }

    public void setBody(LoginReq$BodyBean body) {
        this.body = body;
    }
}
