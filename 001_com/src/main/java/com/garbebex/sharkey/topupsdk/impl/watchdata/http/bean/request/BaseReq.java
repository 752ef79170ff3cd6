package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class BaseReq {

    private BaseReq$HeadReq head;

    private String mac;

    public BaseReq$HeadReq getHead() {
        return head;
    }

    public String getMac() {
        return mac;
    }

    public void setHead(BaseReq$HeadReq head) {
        this.head = head;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
