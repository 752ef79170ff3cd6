/*
 * Pairs BaseResp's content with a fieldless body; only null versus non-null body is observable
 * here.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response;

import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response.BaseResp;

/**
 * Describe: 绑卡检查
 */

public class UserTerminalCheckResp extends BaseResp {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Has no members, so any data this reply holds comes from BaseResp.
     */
    public static class BodyBean {
    }
}
