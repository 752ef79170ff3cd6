/*
 * Holds a repeat-recharge query: the recharge order number and a list of repair-info items.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

import java.util.LinkedList;
import java.util.List;

/**
 * 再次充值查询参数
 */

public class QueryAgainRechargeBean {


    /**
     * 充值订单的订单号
     */
    private String loadNo;

    /**
     * Starts as an empty LinkedList, so the getter returns null only if the setter was given null.
     */
    private List<SaveRepairInfoListItemBean> saveRepairInfo = new LinkedList<>();


    public QueryAgainRechargeBean(String loadNo) {
        this.loadNo = loadNo;
    }

    public QueryAgainRechargeBean(){

    }


    public String getLoadNo() {
        return loadNo;
    }

    /**
     * Returns the live list, so items added by callers change this bean.
     */
    public List<SaveRepairInfoListItemBean> getSaveRepairInfo() {
        return saveRepairInfo;
    }

    public void setLoadNo(String loadNo) {
        this.loadNo = loadNo;
    }

    public void setSaveRepairInfo(List<SaveRepairInfoListItemBean> saveRepairInfo) {
        this.saveRepairInfo = saveRepairInfo;
    }
}
