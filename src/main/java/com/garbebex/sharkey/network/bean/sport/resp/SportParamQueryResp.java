/*
 * Names SportParamQueryRespBody as the body class for the sport parameter query response through
 * AbsResp.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class SportParamQueryResp extends AbsResp<SportParamQueryRespBody> {

    @Override
    protected Class<SportParamQueryRespBody> getBodyClass() {
        return SportParamQueryRespBody.class;
    }

}
