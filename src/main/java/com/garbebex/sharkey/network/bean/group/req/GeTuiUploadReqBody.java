/*
 * Builds the request that registers a push client id. The constructor fills the GeTuiUploadInfo it
 * owns through setters. XStream then writes it as a GeTuiUpload element with UserId, Token and
 * ClientId children.
 */
package com.garbebex.sharkey.network.bean.group.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 个推客户端ID上传请求体. It holds a single GeTuiUpload element.
 */
public class GeTuiUploadReqBody extends AbsBody {

    @XStreamAlias("GeTuiUpload")
    private GeTuiUploadInfo geTuiUpload = new GeTuiUploadInfo();

    public GeTuiUploadReqBody(String userId, String token, String clientId) {
        geTuiUpload.setUserId(userId);
        geTuiUpload.setToken(token);
        geTuiUpload.setClientId(clientId);
    }

    /**
     * Returns the live inner object rather than a copy, so setter calls on it change what the body
     * will send.
     */
    public GeTuiUploadInfo getGeTuiUpload() {
        return geTuiUpload;
    }

    /**
     * The class alias names the element when the object is written on its own; inside this body,
     * the field alias gives the same name.
     */
    @XStreamAlias("GeTuiUpload")
    public static class GeTuiUploadInfo {
        /**
         * 用户ID
         */
        @XStreamAlias("UserId")
        private String userId;

        /**
         * 令牌
         */
        @XStreamAlias("Token")
        private String token;

        /**
         * 个推客户端ID
         */
        @XStreamAlias("ClientId")
        private String clientId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
    }
}
