/*
 * Request whose nested body carries cardNo, mobile and nationCode as Strings, set one by one.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class RegisterReq extends BaseReq {

    /**
     * Null until setBody is called; the bean is stored by reference.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested with a no-arg constructor; each field that is not set reads as null.
     */
    public static class BodyBean {

        private String cardNo;
        private String mobile;
        private String nationCode;

        public String getCardNo() {
            return cardNo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNationCode() {
            return nationCode;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNationCode(String nationCode) {
            this.nationCode = nationCode;
        }
    }
}
