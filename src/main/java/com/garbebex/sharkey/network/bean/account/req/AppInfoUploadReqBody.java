/*
 * Body sent after login to upload phone and app details, written as a User element carrying UserId
 * and Token together with MobileOsVersion, AppVersion and MobileModel.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 登录后上传手机和应用信息的请求数据体
 */
public class AppInfoUploadReqBody extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    /**
     * The order is user id, token, OS version, app version, model; all are Strings, so a swapped
     * pair still compiles.
     */
    public AppInfoUploadReqBody(String userId, String token, String mobileOsVersion, String appVersion, String mobileModel) {
        user.userId = userId;
        user.token = token;
        user.mobileOsVersion = mobileOsVersion;
        user.appVersion = appVersion;
        user.mobileModel = mobileModel;
    }

    static class User {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("MobileOsVersion")
        private String mobileOsVersion;
        @XStreamAlias("AppVersion")
        private String appVersion;
        @XStreamAlias("MobileModel")
        private String mobileModel;
    }
}
