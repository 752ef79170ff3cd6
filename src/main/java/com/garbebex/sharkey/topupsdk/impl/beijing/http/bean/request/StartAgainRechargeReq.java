/*
 * Request holder that is a BaseReq with a nested body of seven Strings set through setters. Its
 * fields are the three of QueryAgainRechargeReq.BodyBean plus imei, mobile, payOrderId and
 * payOrderType, so values from a query body can be carried over field by field. Nothing is checked
 * or defaulted, so an unset field reads as null.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;

public class StartAgainRechargeReq extends BaseReq {
    /**
     * Static nested with no value-taking constructor, so build it with new
     * StartAgainRechargeReq.BodyBean() and call each setter needed.
     */
    public static class BodyBean {
            private String cardNo;

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public String getCardNo() {
                return cardNo;
            }

            private String imei;

            public void setImei(String imei) {
                this.imei = imei;
            }

            public String getImei() {
                return imei;
            }

            private String loadNo;

            public void setLoadNo(String loadNo) {
                this.loadNo = loadNo;
            }

            public String getLoadNo() {
                return loadNo;
            }

            private String mobile;

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMobile() {
                return mobile;
            }

            /**
             * FollowUpAgainRechargeReq.BodyBean also has payOrderId and payOrderType, so the same
             * pair can be set on both bodies.
             */
            private String payOrderId;

            public void setPayOrderId(String payOrderId) {
                this.payOrderId = payOrderId;
            }

            public String getPayOrderId() {
                return payOrderId;
            }

            private String payOrderType;

            public void setPayOrderType(String payOrderType) {
                this.payOrderType = payOrderType;
            }

            public String getPayOrderType() {
                return payOrderType;
            }

            private String userId;

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserId() {
                return userId;
            }
    }
    /**
     * Null until setBody is called; the bean is held by reference.
     */
    private BodyBean body;

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public BodyBean getBody() {
        return body;
    }
}
