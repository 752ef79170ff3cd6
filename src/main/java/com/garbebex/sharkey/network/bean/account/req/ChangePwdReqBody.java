/*
 * Password change body, written as a User element with UserId, Token, OldPassword and NewPassword.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 修改密码请求数据体
 */
public class ChangePwdReqBody extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    /**
     * The old password comes before the new one; both are Strings, so swapping them compiles but
     * sends them the wrong way round.
     */
    public ChangePwdReqBody(String userId, String token, String oldPassword, String newPassword) {
        user.userId = userId;
        user.token = token;
        user.oldPassword = oldPassword;
        user.newPassword = newPassword;
    }

    static class User {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("OldPassword")
        private String oldPassword;
        @XStreamAlias("NewPassword")
        private String newPassword;
    }
}
