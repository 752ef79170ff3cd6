/*
 * Request holder with the smallest body in these files: a BaseReq whose nested bean carries only
 * cardNo, loadNo and userId as Strings, and an unset one reads as null.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq;

public class QueryAgainRechargeReq extends BaseReq {
    /**
     * Static nested, so it is created without an outer request and has only a no-arg constructor.
     */
    public static class BodyBean {
            private String cardNo;

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public String getCardNo() {
                return cardNo;
            }

            private String loadNo;

            public void setLoadNo(String loadNo) {
                this.loadNo = loadNo;
            }

            public String getLoadNo() {
                return loadNo;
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
     * Null until setBody is called; the bean is stored by reference, not copied.
     */
    private BodyBean body;

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public BodyBean getBody() {
        return body;
    }
}
