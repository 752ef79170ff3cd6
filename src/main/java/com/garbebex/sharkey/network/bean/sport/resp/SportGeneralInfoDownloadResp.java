/*
 * Links the general sport info download response to SportGeneralInfoDownloadRespBody by returning
 * that class as AbsResp's body type.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class SportGeneralInfoDownloadResp extends AbsResp<SportGeneralInfoDownloadRespBody> {

    @Override
    protected Class<SportGeneralInfoDownloadRespBody> getBodyClass() {
        return SportGeneralInfoDownloadRespBody.class;
    }

}
