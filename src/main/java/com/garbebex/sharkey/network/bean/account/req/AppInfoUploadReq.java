/*
 * Uploads a user's phone OS version, app version and phone model under command 0107 without
 * waiting for the reply. AppInfoUpload builds the request and pairs it with an empty-body
 * NoBodyResp. It hands both to sendPost with the caller's IRespCallBack and returns at once. Any
 * result or error reaches the caller only through that callback.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.http.IRespCallBack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppInfoUploadReq extends AbsReq {
    private static final String CMD_TYPE = "0107";
    private static final Logger LOGGER = LoggerFactory.getLogger(AppInfoUploadReq.class.getSimpleName());

    private String userId;
    private String token;
    private String mobileOsVersion;
    private String appVersion;
    private String mobileModel;

    public AppInfoUploadReq(String userId, String token, String mobileOSVer, String appVer, String mobileMode) {
        // 30 * 1000 gives a timeout of 30000, and retryNum 0 replaces whatever the base class
        // holds for this request.
        this.timeout = 30 * 1000;
        this.retryNum = 0;

        this.userId = userId;
        this.token = token;
        this.mobileOsVersion = mobileOSVer;
        this.appVersion = appVer;
        this.mobileModel = mobileMode;
    }

    /**
     * 子类实现接口的body部分
     */
    protected AbsBody addBody() {
        return new AppInfoUploadReqBody(userId, token, mobileOsVersion, appVersion, mobileModel);
    }

    /**
     * 子类实现接口的head部分
     */
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static void AppInfoUpload(String userId, String token, String mobileOSVer, String appVer, String mobileMode, IRespCallBack back) {
        LOGGER.info("HttpBusi----AppInfoUpload");
        AppInfoUploadReq req = new AppInfoUploadReq(userId, token, mobileOSVer, appVer, mobileMode);
        NoBodyResp resp = new NoBodyResp();
        // No head or result code check happens here; the callback gets whatever outcome sendPost
        // reports.
        req.sendPost(resp, back);
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
