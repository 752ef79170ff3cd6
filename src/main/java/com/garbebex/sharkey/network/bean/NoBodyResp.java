/*
 * Response for commands that reply with a head only: no body class is given, and parseBody does
 * nothing.
 */
package com.garbebex.sharkey.network.bean;

import com.garbebex.sharkey.network.base.AbsResp;

/**
 * 无数据体的返回
 */
public class NoBodyResp extends AbsResp<Void> {

    @Override
    protected Class<Void> getBodyClass() {
        return null;
    }

    @Override
    public void parseBody() throws Exception {

    }

}
