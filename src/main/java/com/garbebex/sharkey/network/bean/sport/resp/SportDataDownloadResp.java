/*
 * Ties the sport data download response to SportDataDownloadRespBody by handing that body class to
 * the generic AbsResp base.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class SportDataDownloadResp extends AbsResp<SportDataDownloadRespBody> {

    @Override
    protected Class<SportDataDownloadRespBody> getBodyClass() {
        return SportDataDownloadRespBody.class;
    }

}
