/*
 * Paged response for load orders. Beside the inherited head, its body holds a list of
 * LoadOrderListItemBean entries together with page, rows and total values.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

import com.garbebex.sharkey.topupsdk.api.bean.LoadOrderListItemBean;

import java.util.List;

public class QueryLoadOrderResp extends BaseResp {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean{

        /**
         * The getter hands back this same list, not a copy, so a caller's changes are seen by
         * every other holder of this body.
         */
        private List<LoadOrderListItemBean> loadOrderList;
        /**
         * page, rows and total are strings, so any arithmetic first needs parsing, and a null or
         * non-numeric value would fail at that point.
         */
        private String page;
        private String rows;
        private String total;

        public List<LoadOrderListItemBean> getLoadOrderList() {
            return loadOrderList;
        }

        public String getPage() {
            return page;
        }

        public String getRows() {
            return rows;
        }

        public String getTotal() {
            return total;
        }

        public void setLoadOrderList(List<LoadOrderListItemBean> loadOrderList) {
            this.loadOrderList = loadOrderList;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
