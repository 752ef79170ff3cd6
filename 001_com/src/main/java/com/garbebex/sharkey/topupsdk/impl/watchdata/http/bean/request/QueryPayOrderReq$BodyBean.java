package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class QueryPayOrderReq$BodyBean {
    private String userId;

    private String cardNo;

    public String getCardNo() {
        return this.cardNo;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
