/*
 * Pairs whatever BaseResp carries with a body that has no fields.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.BaseResp;

/**
 * 校验返回数据
 */

public class UserCheckResp extends BaseResp{

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Empty, so body carries nothing but whether it was set.
     */
    public static class BodyBean {
    }
}
