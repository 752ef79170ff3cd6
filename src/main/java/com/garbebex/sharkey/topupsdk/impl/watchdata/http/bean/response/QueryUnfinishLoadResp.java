/*
 * Response listing unfinished load orders: the inherited head plus a body holding
 * LoadOrderListItemBean entries and a total string.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

import com.garbebex.sharkey.topupsdk.api.bean.LoadOrderListItemBean;

import java.util.List;

public class QueryUnfinishLoadResp extends BaseResp {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean{
        private List<LoadOrderListItemBean> loadOrderList;
        /**
         * Set independently of loadOrderList, so nothing here keeps it equal to the list size. It
         * is a string and needs parsing before any numeric use.
         */
        private String total;

        public List<LoadOrderListItemBean> getLoadOrderList() {
            return loadOrderList;
        }

        public String getTotal() {
            return total;
        }

        public void setLoadOrderList(List<LoadOrderListItemBean> loadOrderList) {
            this.loadOrderList = loadOrderList;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

}
