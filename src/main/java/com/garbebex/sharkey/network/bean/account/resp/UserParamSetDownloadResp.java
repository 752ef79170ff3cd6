/*
 * Response for downloading user settings. getBodyClass names UserParamSetDownloadBodyResp as the
 * type its body maps to.
 */
package com.garbebex.sharkey.network.bean.account.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class UserParamSetDownloadResp extends AbsResp<UserParamSetDownloadBodyResp> {



    @Override
    protected Class<UserParamSetDownloadBodyResp> getBodyClass() {
        return UserParamSetDownloadBodyResp.class;
    }
}
