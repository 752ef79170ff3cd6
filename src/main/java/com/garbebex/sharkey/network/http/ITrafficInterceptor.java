/*
 * Takes over sending so that each request can be counted by function code.
 */
package com.garbebex.sharkey.network.http;

/**
 * 经由本拦截器发送，以统计流量
 */
public interface ITrafficInterceptor {
    String sendPostSyncToTraffic(String funCode, String req, IHttpConn httpConn) throws Throwable;
}
