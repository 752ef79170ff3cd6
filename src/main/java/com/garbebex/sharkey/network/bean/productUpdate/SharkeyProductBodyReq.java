/*
 * Builds the product query body. The constructor writes user id, token and app version into the
 * one pre-created Other object, which is serialized as an Other element holding UserId, Token and
 * AppVersion.
 */
package com.garbebex.sharkey.network.bean.productUpdate;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 产品信息查询请求数据体
 */
public class SharkeyProductBodyReq extends AbsBody {
    @XStreamAlias("Other")
    private Other other = new Other();

    public SharkeyProductBodyReq(String userId, String token, String appVersion) {
        other.userId = userId;
        other.token = token;
        other.appVersion = appVersion;
    }

    /**
     * Has no setters, so the outer constructor is the only writer.
     */
    static class Other {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("AppVersion")
        private String appVersion;
    }
}
