/*
 * Binds the AbsResp wrapper to UnionpayAppInfoReportRespBody, which getBodyClass returns as this
 * response's body type.
 */
package com.garbebex.sharkey.network.bean.cardmanager.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class UnionpayAppInfoReportResp extends AbsResp<UnionpayAppInfoReportRespBody> {
    @Override
    protected Class<UnionpayAppInfoReportRespBody> getBodyClass() {
        return UnionpayAppInfoReportRespBody.class;
    }
}
