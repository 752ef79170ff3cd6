/*
 * Builds the XML body of a user info query: one User element whose UserId and Token children hold
 * the two constructor arguments.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 用户信息查询请求数据体
 */
public class UserInfoQueryReqBody extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    public UserInfoQueryReqBody(String userId, String token) {
        user.userId = userId;
        user.token = token;
    }

    /**
     * This class carries no alias of its own, so its element name comes from the alias on the user
     * field.
     */
    static class User {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
    }
}
