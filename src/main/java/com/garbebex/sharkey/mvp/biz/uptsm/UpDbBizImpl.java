/*
 * Keeps a device's local card rows in step with the UnionPay TSM flow, storing through
 * UpAppDbImpl. Apply, download and activation move a row's status, and download and activation
 * create the row if it is absent. The default-card calls rewrite defCard on all of the device's
 * rows. upAppList makes the table match the wallet's list.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.impl.UpAppDbImpl;
import com.unionpay.tsmservice.data.UniteAppDetail;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 银联卡本地记录. status: "03" applied and not yet downloaded, "02" downloaded and waiting
 * for activation, "01" active; defCard "1" marks the band's default card.
 */
public class UpDbBizImpl implements IUpDbBiz {

    private static final String STATUS_APPLIED = "03";
    private static final String STATUS_DOWNLOADED = "02";
    private static final String STATUS_ACTIVE = "01";
    private static final String DEF_CARD = "1";

    private final UpAppDbImpl upAppDb = new UpAppDbImpl();

    @Override
    public List<UpAppData> findAllByDevId(String devId) {
        return upAppDb.findAllByDevId(devId);
    }

    @Override
    public UpAppData findDefByDevId(String devId) {
        return upAppDb.findDefByDevId(devId);
    }

    @Override
    public UpAppData find(String devId, String mpanId) {
        return upAppDb.find(devId, mpanId);
    }

    @Override
    public void saveAfterApplySucc(UpAppData upAppData) {
        // Mutates the caller's object, overwriting any status and defCard it held.
        upAppData.setStatus(STATUS_APPLIED);
        upAppData.setDefCard("0");
        upAppDb.saveOrUp(upAppData);
    }

    @Override
    public void saveOrUpAfterDownSucc(String devId, String mpanId) {
        upStatus(devId, mpanId, STATUS_DOWNLOADED);
    }

    @Override
    public void saveOrUpAfterActive(String devId, String mpanId) {
        upStatus(devId, mpanId, STATUS_ACTIVE);
    }

    @Override
    public void saveOrUpAfterSetDef(String devId, String appAid) {
        // Only rows whose appAid equals appAid get DEF_CARD; all others get "0".
        // StringUtils.equals is null-safe, so a null appAid marks the rows whose appAid is null,
        // and an unknown appAid leaves every row at "0".
        for (UpAppData data : upAppDb.findAllByDevId(devId)) {
            data.setDefCard(StringUtils.equals(appAid, data.getAppAid()) ? DEF_CARD : "0");
            upAppDb.saveOrUp(data);
        }
    }

    @Override
    public void saveOrUpAfterQueryDef(String devId, String appAid) {
        // A default read back from the wallet is stored exactly like one set here.
        saveOrUpAfterSetDef(devId, appAid);
    }

    @Override
    public void defAfterAppDelete(String devId, String mpanId) {
        UpAppData data = upAppDb.find(devId, mpanId);
        // A missing row is skipped, so a repeated delete does nothing.
        if (data != null) {
            upAppDb.delete(data);
        }
    }

    /**
     * The wallet's list is the truth: its cards are kept or added, the others removed.
     */
    @Override
    public void upAppList(String devId, RespAppList respAppList) {
        if (respAppList == null || respAppList.mUniteAppDetails == null) {
            return;
        }
        // Snapshot taken before inserting, so the second pass never removes rows added below.
        List<UpAppData> local = upAppDb.findAllByDevId(devId);
        for (UniteAppDetail detail : respAppList.mUniteAppDetails) {
            UpAppData data = upAppDb.find(devId, detail.getMPanId());
            // New rows start non-default; existing rows keep their defCard.
            if (data == null) {
                data = new UpAppData();
                data.setDevId(devId);
                data.setMpanId(detail.getMPanId());
                data.setDefCard("0");
            }
            data.setAppAid(detail.getAppID());
            data.setAppName(detail.getAppName());
            data.setAppProviderName(detail.getAppProviderName());
            data.setCardType(detail.getCardType());
            data.setLastDigits(detail.getLastDigits());
            data.setAppIcon(detail.getAppIcon());
            data.setStatus(detail.getStatus().getStatus());
            upAppDb.saveOrUp(data);
        }
        // Deletes each earlier row whose mpanId the wallet did not list. Local A and B against
        // wallet B and C leaves B updated, C added and A deleted. An empty array clears the
        // device.
        for (UpAppData data : local) {
            boolean kept = false;
            for (UniteAppDetail detail : respAppList.mUniteAppDetails) {
                kept |= StringUtils.equals(detail.getMPanId(), data.getMpanId());
            }
            if (!kept) {
                upAppDb.delete(data);
            }
        }
    }

    /**
     * Finds the row or builds one with only devId and mpanId, then overwrites its status; rows
     * created here get no defCard.
     */
    private void upStatus(String devId, String mpanId, String status) {
        UpAppData data = upAppDb.find(devId, mpanId);
        if (data == null) {
            data = new UpAppData();
            data.setDevId(devId);
            data.setMpanId(mpanId);
        }
        data.setStatus(status);
        upAppDb.saveOrUp(data);
    }
}
