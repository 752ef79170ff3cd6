/*
 * Connects the sport rank download response to SportRankDownloadRespBody by returning that class
 * to AbsResp.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class SportRankDownloadResp extends AbsResp<SportRankDownloadRespBody> {

    @Override
    protected Class<SportRankDownloadRespBody> getBodyClass() {
        return SportRankDownloadRespBody.class;
    }

}
