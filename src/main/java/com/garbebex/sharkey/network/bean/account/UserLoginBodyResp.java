/*
 * Holds the login reply: a User with user id, token and remaining time, all as strings under the
 * XStream aliases UserId, Token and RemainingTime.
 */
package com.garbebex.sharkey.network.bean.account;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 用户登录返回数据体
 */
public class UserLoginBodyResp extends AbsBody {
    @XStreamAlias("User")
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * A non-static inner class, so each User instance holds a reference to a UserLoginBodyResp and
     * is created through one.
     */
    public class User {
        @XStreamAlias("UserId")
        private String UserId;

        @XStreamAlias("Token")
        private String Token;

        @XStreamAlias("RemainingTime")
        private String RemainingTime;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        public String getRemainingTime() {
            return RemainingTime;
        }

        public void setRemainingTime(String remainingTime) {
            RemainingTime = remainingTime;
        }

    }
}
