/*
 * Response to a Unionpay order query whose body declares no fields, so only the inherited head
 * carries data.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

public class QueryUnionpayOrderResp extends BaseResp{
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean{
    }
}
