/*
 * Common response base that every response class here extends, inheriting a head that carries a
 * result code, a result description and a token.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

public class BaseResp {
    private HeadResp head;

    public HeadResp getHead() {
        return head;
    }

    public void setHead(HeadResp head) {
        this.head = head;
    }

    /**
     * HeadResp is an inner class, not a static one, so each instance is tied to an enclosing
     * BaseResp. It must be created as resp.new HeadResp(), not as new BaseResp.HeadResp().
     */
    public final class HeadResp{
        private String resultCode;
        private String resultDesc;
        private String token;

        public HeadResp(){

        }

        public final String getResultCode() {
            return resultCode;
        }

        public final String getResultDesc() {
            return resultDesc;
        }

        public final String getToken() {
            return token;
        }

        public final void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public final void setResultDesc(String resultDesc) {
            this.resultDesc = resultDesc;
        }

        public final void setToken(String token) {
            this.token = token;
        }
    }
}
