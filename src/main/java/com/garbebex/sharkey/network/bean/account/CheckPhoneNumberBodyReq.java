/*
 * Body for checking whether a phone number is registered; XStream writes it as a User element
 * holding NationCode and Mobile.
 */
package com.garbebex.sharkey.network.bean.account;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 校验手机号是否已注册请求数据体
 */
public class CheckPhoneNumberBodyReq extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    /**
     * user is created at field initialisation, which runs before this constructor body, so it is
     * never null here.
     */
    public CheckPhoneNumberBodyReq(String nationCode, String mobile) {
        user.nationCode = nationCode;
        user.mobile = mobile;
    }

    static class User {
        @XStreamAlias("NationCode")
        private String nationCode;
        @XStreamAlias("Mobile")
        private String mobile;
    }
}
