/*
 * One update query for the About screen, returning the Other part of the update response. It may
 * throw any Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;

/**
 * 关于界面的业务接口
 */
public interface IAboutBiz {
    AllUpdateBodyResp.Other appUpdateReq(String userId, String token, String appType, String version) throws Throwable;
}
