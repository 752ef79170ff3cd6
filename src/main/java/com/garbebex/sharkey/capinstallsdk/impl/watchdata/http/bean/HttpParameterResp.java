package com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.bean;

import java.util.Map;

/**
 * The decrypted answer: a result head and the answered values as the body.
 */
public class HttpParameterResp {
    private Head head;
    private Map<String, Object> body;

    public Head getHead() {
        return head;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public static class Head {
        private String resultCode;
        private String resultDesc;

        public String getResultCode() {
            return resultCode;
        }

        public String getResultDesc() {
            return resultDesc;
        }
    }
}
