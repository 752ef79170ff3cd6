/*
 * Body asking for an SMS verification code, written as a User element with NationCode and Mobile.
 */
package com.garbebex.sharkey.network.bean.account;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 申请短信验证码请求数据体
 */
public class SendVerifyCodeBodyReq extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    public SendVerifyCodeBodyReq(String nationCode, String mobile) {
        user.nationCode = nationCode;
        user.mobile = mobile;
    }

    /**
     * Only the outer constructor sets these fields; XStream reads them when the request is
     * written.
     */
    static class User {
        @XStreamAlias("NationCode")
        private String nationCode;
        @XStreamAlias("Mobile")
        private String mobile;
    }
}
