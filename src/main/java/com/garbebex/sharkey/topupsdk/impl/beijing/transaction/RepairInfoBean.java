/*
 * Carries a repair request made of an order id, a repair id, a remark and a list of detail items,
 * with three setters named for the recharge service's values that write the first three fields.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

import com.garbebex.sharkey.topupsdk.api.bean.SaveRepairInfoListItemBean;

import java.util.LinkedList;
import java.util.List;

public final class RepairInfoBean
{

    public RepairInfoBean()
    {

    }

    /**
     * Leaves items as the empty list from its initializer.
     */
    public RepairInfoBean(String orderId, String repairId, String remark)
    {
        this.orderId = orderId;
        this.repairId = repairId;
        this.remark = remark;
    }

    // 订单号
    private String orderId;

    // 返修ID
    private String repairId;

    // 备注
    private String remark;

    // 明细列表
    private List<SaveRepairInfoListItemBean> items = new LinkedList<SaveRepairInfoListItemBean>();

    public final String getOrderId()
    {
        return orderId;
    }

    public final void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public final String getRepairId()
    {
        return repairId;
    }

    public final void setRepairId(String repairId)
    {
        this.repairId = repairId;
    }

    public final String getRemark()
    {
        return remark;
    }

    public final void setRemark(String remark)
    {
        this.remark = remark;
    }

    public final List<SaveRepairInfoListItemBean> getItems()
    {
        // Returns the stored list itself, so adding to it changes this bean. The list starts
        // empty, but setItems can replace it with any list, including null.
        return items;
    }

    public final void setItems(List<SaveRepairInfoListItemBean> items)
    {
        this.items = items;
    }

    // The recharge service names these values by their meaning; they travel in the fields below, as the client sends and reads them.

    public final void setMobile(String mobile) {
        // mobile goes to orderId, cardNum to repairId and loadNo to remark; read them back with
        // getOrderId, getRepairId and getRemark.
        setOrderId(mobile);
    }

    public final void setCardNum(String cardNum) {
        setRepairId(cardNum);
    }

    public final void setLoadNo(String loadNo) {
        setRemark(loadNo);
    }
}
