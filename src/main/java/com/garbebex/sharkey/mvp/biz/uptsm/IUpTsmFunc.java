/*
 * Operations on the UnionPay TSM wallet service. The card calls return a RespUpBase subtype whose
 * errorCode is RespUpBase.SUCC on success and the service's code otherwise. The registered
 * listener is told when the device connection drops.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import android.content.Context;

/**
 * 银联TSM功能
 */
public interface IUpTsmFunc {

    int startTsm();

    boolean reStartTsm();

    boolean closeTsm();

    IUpTsmListener getUpTsmListener();

    void setUpTsmListener(IUpTsmListener upTsmListener);

    RespInitInfo initTsm();

    RespCheckBin checkBin(ParamsCheckBin paramsCheckBin);

    RespCardApply openCardApplyActivity(Context context, ParamsCardApplyActivity paramsCardApply);

    /**
     * Download and delete take an AbsTsmProgress, a binder stub that the service calls back with
     * progress.
     */
    RespAppDown appDownload(ParamsAppDown paramsAppDown, AbsTsmProgress progress);

    RespAppList getAppList(ParamsAppList paramsAppList);

    RespAppDelete appDelete(ParamsAppDelete paramsAppDelete, AbsTsmProgress progress);

    RespSetDefaultCard setDefaultCard(String appAID);

    RespGetDefaultCard getDefaultCard();

    RespGetActiveCode getActiveCode(ParamsGetActiveCode paramsGetActiveCode);

    RespCardActive cardActive(ParamsCardActive paramsCardActive);

    RespSupportedCardList getSupportedCardList();
}
