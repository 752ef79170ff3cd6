/*
 * Contract for a device's local card rows, looked up by device id and mpanId and updated after
 * each TSM step; UpDbBizImpl backs it with UpAppDbImpl.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import com.garbebex.sharkey.db.bean.UpAppData;

import java.util.List;

/**
 * 银联卡本地记录
 */
public interface IUpDbBiz {

    List<UpAppData> findAllByDevId(String devId);

    UpAppData findDefByDevId(String devId);

    UpAppData find(String devId, String mpanId);

    /**
     * In UpDbBizImpl this marks the passed row applied and not default before saving it.
     */
    void saveAfterApplySucc(UpAppData upAppData);

    void saveOrUpAfterDownSucc(String devId, String mpanId);

    void saveOrUpAfterActive(String devId, String mpanId);

    void saveOrUpAfterSetDef(String devId, String appAid);

    void saveOrUpAfterQueryDef(String devId, String appAid);

    void defAfterAppDelete(String devId, String mpanId);

    void upAppList(String devId, RespAppList respAppList);
}
