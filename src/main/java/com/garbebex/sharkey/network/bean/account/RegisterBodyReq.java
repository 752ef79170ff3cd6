/*
 * Registration body built by RegisterReq, written as a User element with NationCode, Mobile and
 * Password.
 */
package com.garbebex.sharkey.network.bean.account;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 用户注册请求数据体
 */
public class RegisterBodyReq extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    public RegisterBodyReq(String nationCode, String mobile, String password) {
        user.nationCode = nationCode;
        user.mobile = mobile;
        user.password = password;
    }

    /**
     * The outer constructor fills the fields and only XStream reads them, so the class needs no
     * accessors.
     */
    static class User {
        @XStreamAlias("NationCode")
        private String nationCode;
        @XStreamAlias("Mobile")
        private String mobile;
        @XStreamAlias("Password")
        private String password;
    }
}
