/*
 * Registration reply body: XStream fills User with the new user's id and token.
 */
package com.garbebex.sharkey.network.bean.account;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 用户注册返回数据体
 */
public class RegisterBodyResp extends AbsBody {
    /**
     * Null if the reply lacks a User element; check it before calling getUserId or getToken.
     */
    @XStreamAlias("User")
    private User user;

    public User getUser() {
        return user;
    }

    public static class User {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
