/*
 * A paged query request bean for load orders. It adds a body to BaseReq's head and mac, holding
 * filters (load number, pay order id, card, currency type, user, time range) and paging values.
 * Every field is a string left null until set, and this class applies no defaults or checks.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request;

public class QueryLoadOrderReq extends BaseReq {
    /**
     * Stays null until setBody is called.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * Both identifiers can be set independently. Nothing here requires one or rejects having
         * both.
         */
        private String loadNo;
        private String payOrderId;
        private String cardNo;
        /**
         * Rows and page are strings, not ints, so for example "10" and "1" must be formatted by
         * the caller, and no range check happens here.
         */
        private String rows;
        private String page;
        /**
         * Has no default value and no fixed set of allowed values here.
         */
        private String curType;
        private String userId;
        /**
         * The range bounds are plain strings. This class neither parses them nor checks that the
         * begin time precedes the end time.
         */
        private String beginTime;
        private String endTime;

        public String getBeginTime() {
            return this.beginTime;
        }

        public String getCardNo() {
            return this.cardNo;
        }

        public String getCurType() {
            return this.curType;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public String getLoadNo() {
            return this.loadNo;
        }

        public String getPage() {
            return this.page;
        }

        public String getPayOrderId() {
            return this.payOrderId;
        }

        public String getRows() {
            return this.rows;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCurType(String curType) {
            this.curType = curType;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setLoadNo(String loadNo) {
            this.loadNo = loadNo;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }
}
