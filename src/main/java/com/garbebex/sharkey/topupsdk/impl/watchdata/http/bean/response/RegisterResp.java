/*
 * Read-only answer: body and its userId have getters but no setters and no constructors that take
 * values.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

public class RegisterResp extends BaseResp {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String userId;

        public String getUserId() {
            return userId;
        }

    }
}
