/*
 * Login random code reply body, filled by XStream from the User element.
 */
package com.garbebex.sharkey.network.bean.account;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 登录随机码返回数据体：VerifyCode为随机码图片的Base64
 */
public class RandomCodeLoginBodyResp extends AbsBody {
    /**
     * Null when the reply has no User element, so check getUser before reading the code.
     */
    @XStreamAlias("User")
    private User user;

    public User getUser() {
        return user;
    }

    public static class User {
        @XStreamAlias("VerifyCode")
        private String verifyCode;

        public String getVerifyCode() {
            return verifyCode;
        }
    }
}
