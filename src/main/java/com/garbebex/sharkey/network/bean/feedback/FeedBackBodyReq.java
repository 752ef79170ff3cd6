/*
 * Builds the feedback request: the constructor copies user id, token, mobile, feedback text and
 * app version into a single User element. XStream writes it with the aliases UserId, Token,
 * Mobile, Advise and AppVersion.
 */
package com.garbebex.sharkey.network.bean.feedback;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 意见反馈请求数据体
 */
public class FeedBackBodyReq extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    /**
     * No argument is checked, so a null argument becomes an absent element, since XStream writes
     * nothing for null fields.
     */
    public FeedBackBodyReq(String userId, String token, String mobile, String advise, String appVersion) {
        user.userId = userId;
        user.token = token;
        user.mobile = mobile;
        user.advise = advise;
        user.appVersion = appVersion;
    }

    static class User {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("Mobile")
        private String mobile;
        @XStreamAlias("Advise")
        private String advise;
        @XStreamAlias("AppVersion")
        private String appVersion;
    }
}
