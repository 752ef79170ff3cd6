package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

import com.garbebex.sharkey.topupsdk.api.bean.SaveRepairInfoListItemBean;

import java.util.LinkedList;
import java.util.List;

public final class RepairInfoBean
{

    public RepairInfoBean()
    {

    }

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
        return items;
    }

    public final void setItems(List<SaveRepairInfoListItemBean> items)
    {
        this.items = items;
    }
}
