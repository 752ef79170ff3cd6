/*
 * Request whose body holds five Strings fixed by its constructor, with no getters or setters on
 * the body.
 */
package com.garbebex.sharkey.topupsdk.impl.shenzhen.http.bean.request;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;

/**
 * Tells the Shenzhen server that a paid load was refunded.
 */
public class CardRefundNoticeReq extends BaseReq {
    private BodyBean body;

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public BodyBean getBody() {
        return body;
    }

    /**
     * BodyBean is an inner, non-static class, so it needs an enclosing instance: req.new
     * BodyBean(...), not new CardRefundNoticeReq.BodyBean(...).
     */
    public class BodyBean {
        private String userId;
        private String loadNo;
        private String amount;
        private String payOrderType;
        private String payOrderId;

        public BodyBean(String userId, String loadNo, String amount, String payOrderType, String payOrderId) {
            this.userId = userId;
            this.loadNo = loadNo;
            this.amount = amount;
            this.payOrderType = payOrderType;
            this.payOrderId = payOrderId;
        }
    }
}
