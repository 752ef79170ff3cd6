/*
 * Holds the reply to a repeat-recharge query: BaseResp's content plus a body wrapping a list of
 * SaveRepairInfoListItemBean entries.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response;

import com.garbebex.sharkey.topupsdk.api.bean.SaveRepairInfoListItemBean;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.BaseResp;

import java.util.LinkedList;
import java.util.List;

public class QueryAgainRechargeResp extends BaseResp {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * Starts as an empty LinkedList, so a fresh body yields an empty list rather than null;
         * getSaveRepairInfo returns this same list, and setSaveRepairInfo stores whatever
         * reference it gets, null included.
         */
        private List<SaveRepairInfoListItemBean> saveRepairInfo = new LinkedList<>();

        public List<SaveRepairInfoListItemBean> getSaveRepairInfo() {
            return saveRepairInfo;
        }

        public void setSaveRepairInfo(List<SaveRepairInfoListItemBean> saveRepairInfo) {
            this.saveRepairInfo = saveRepairInfo;
        }
    }


}
