/*
 * Body for checking an SMS verification code, written by XStream as a User element with
 * NationCode, Mobile and VerifyCode.
 */
package com.garbebex.sharkey.network.bean.account;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 校验短信验证码请求数据体
 */
public class CheckVerifyCodeBodyReq extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    public CheckVerifyCodeBodyReq(String nationCode, String mobile, String verifyCode) {
        user.nationCode = nationCode;
        user.mobile = mobile;
        user.verifyCode = verifyCode;
    }

    /**
     * Package-private nested class whose aliases XStream picks up when the body is converted,
     * since XmlMsg turns on annotation autodetection.
     */
    static class User {
        @XStreamAlias("NationCode")
        private String nationCode;
        @XStreamAlias("Mobile")
        private String mobile;
        @XStreamAlias("VerifyCode")
        private String verifyCode;
    }
}
