/*
 * Mutable holder for a single token string, read and written only through its getter and setter.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

/**
 * 随一次请求记下的信息：发送时所带的token
 */
public class HttpConnMsgObj {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
