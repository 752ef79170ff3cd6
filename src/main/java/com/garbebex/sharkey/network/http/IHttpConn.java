/*
 * Contract for sending one request text and blocking until the reply arrives.
 */
package com.garbebex.sharkey.network.http;

/**
 * 发送一条报文并同步取回返回报文
 */
public interface IHttpConn {
    String sendPostSync(String req) throws Throwable;
}
