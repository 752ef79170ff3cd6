/*
 * Forwards an app-update check with user id, token, app type and version to AllUpdateReq and
 * returns its Other section unchanged. Any failure reaches the caller as a Throwable.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.IAboutBiz;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.network.bean.update.AllUpdateReq;

public class AboutBiz implements IAboutBiz {
    @Override
    public AllUpdateBodyResp.Other appUpdateReq(String userId, String token, String appType,String version) throws Throwable {
        return AllUpdateReq.allUpdateReq(userId,token,appType,version);
    }
}
