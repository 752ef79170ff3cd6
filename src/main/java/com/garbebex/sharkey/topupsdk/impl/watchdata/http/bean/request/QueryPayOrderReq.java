/*
 * A pay-order query request bean: BaseReq's head and mac plus a body with a user id and a card
 * number, both unchecked strings.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class QueryPayOrderReq extends BaseReq {
    
    /**
     * Null until setBody is called.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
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
}
