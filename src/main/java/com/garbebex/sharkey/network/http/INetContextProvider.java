/*
 * Callbacks through which the network layer asks the app for user id, token and mobile, and
 * reports token and service events.
 */
package com.garbebex.sharkey.network.http;

/**
 * 网络层向应用取用户信息、报告token失效和服务状态
 */
public interface INetContextProvider {
    String provideUserId();

    /**
     * 取当前token，并把它记在本次连接上，供token失效时比对
     */
    String provideToken(AbsHttpConn absHttpConn);

    String provideMobile();

    void processTokenError(Object msgRefObj);

    void processServUpdate(int status);
}
