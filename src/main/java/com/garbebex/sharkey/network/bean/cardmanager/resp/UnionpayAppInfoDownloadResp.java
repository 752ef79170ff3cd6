/*
 * Binds the AbsResp wrapper to UnionpayAppInfoDownLoadRespBody, which getBodyClass hands back as
 * this response's body type.
 */
package com.garbebex.sharkey.network.bean.cardmanager.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class UnionpayAppInfoDownloadResp extends AbsResp<UnionpayAppInfoDownLoadRespBody> {
    @Override
    protected Class<UnionpayAppInfoDownLoadRespBody> getBodyClass() {
        return UnionpayAppInfoDownLoadRespBody.class;
    }
}
