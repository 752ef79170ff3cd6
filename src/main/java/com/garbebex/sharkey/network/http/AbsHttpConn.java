/*
 * Base class for connections to the main service. The context provider and the traffic interceptor
 * are static, so setting either one affects every connection, while timeout, retry count and the
 * attached object belong to a single instance. The server URL is read from configuration on each
 * call.
 */
package com.garbebex.sharkey.network.http;

import com.garbebex.sharkey.utils.execonf.ExeConfManager;

/**
 * 连接主服务的父类：超时、重试次数、本次请求的附带对象，以及全局的上下文和流量拦截
 */
public abstract class AbsHttpConn implements IHttpConn {
    private static INetContextProvider netContextProvider;
    private static ITrafficInterceptor trafficInterceptor;

    /**
     * In milliseconds: 15 * 1000 is 15 seconds.
     */
    public int timeout = 15 * 1000;
    public int retryNum = 1;
    private Object msgRefObj;

    public static INetContextProvider getNetContextProvider() {
        return netContextProvider;
    }

    public static void setNetContextProvider(INetContextProvider provider) {
        netContextProvider = provider;
    }

    public static ITrafficInterceptor getTrafficInterceptor() {
        return trafficInterceptor;
    }

    public static void setTrafficInterceptor(ITrafficInterceptor interceptor) {
        trafficInterceptor = interceptor;
    }

    public String getSerUrl() {
        return ExeConfManager.getSharkeyExeConf().mainSerUrl();
    }

    public Object getMsgRefObj() {
        return msgRefObj;
    }

    public void setMsgRefObj(Object msgRefObj) {
        this.msgRefObj = msgRefObj;
    }
}
