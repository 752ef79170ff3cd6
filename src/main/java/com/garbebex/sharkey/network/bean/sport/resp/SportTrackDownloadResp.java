/*
 * Binds the sport track download response to SportTrackDownloadRespBody by returning that class to
 * the AbsResp base.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class SportTrackDownloadResp extends AbsResp<SportTrackDownloadRespBody> {

    @Override
    protected Class<SportTrackDownloadRespBody> getBodyClass() {
        return SportTrackDownloadRespBody.class;
    }

}
