/*
 * Pairs whatever BaseResp carries with a nested body of two string values, each null until its
 * setter runs and returned exactly as stored.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.BaseResp;

/**
 * 确认充值返回数据
 */
public class ConfirmRechargeResp extends BaseResp{
    /**
     * Null until setBody runs, so getBody() can return null and calls chained on it need a check
     * first.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private String hostFlowNo;
        /**
         * Spelled txndate here but txnDate in the FollowUpRechargeResp and StartRechargeResp
         * bodies, so anything matching by name treats them as different keys.
         */
        private String txndate;

        public String getHostFlowNo() {
            return hostFlowNo;
        }

        public String getTxndate() {
            return txndate;
        }

        public void setHostFlowNo(String hostFlowNo) {
            this.hostFlowNo = hostFlowNo;
        }

        public void setTxndate(String txndate) {
            this.txndate = txndate;
        }
    }
}
