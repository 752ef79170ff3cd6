/*
 * Response to a pay order query: the inherited head plus a body whose only field is a list of
 * PayOrderListItemBean entries.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

import com.garbebex.sharkey.topupsdk.api.bean.PayOrderListItemBean;

import java.util.List;

public class QueryPayOrderResp extends BaseResp {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean{
        /**
         * Null until setPayOrderList runs. The getter returns the stored list itself.
         */
        private List<PayOrderListItemBean> payOrderList;

        public List<PayOrderListItemBean> getPayOrderList() {
            return payOrderList;
        }

        public void setPayOrderList(List<PayOrderListItemBean> payOrderList) {
            this.payOrderList = payOrderList;
        }
    }
}
