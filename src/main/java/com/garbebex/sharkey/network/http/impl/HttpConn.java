/*
 * Sends a request body by POST to the URL from getSerUrl() through the xUtils HTTP client and
 * returns the response as a string. It blocks until the response arrives, and the timeout and
 * retry count come from fields inherited from AbsHttpConn.
 */
package com.garbebex.sharkey.network.http.impl;

import com.garbebex.sharkey.network.http.AbsHttpConn;
import com.garbebex.sharkey.network.http.MyTrustManager;
import com.garbebex.sharkey.network.http.SSLSocketFactoryCompat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpConn extends AbsHttpConn {

    private final static Logger LOGGER = LoggerFactory.getLogger(HttpConn.class.getSimpleName());

    /**
     * Runs the no-argument constructor first, then sets the inherited timeout field to the given
     * value.
     */
    public HttpConn(int timeout)
    {
        this();
        this.timeout = timeout;
    }

    public HttpConn()
    {
    }

    @Override
    public String sendPostSync(String request) throws Throwable {
        RequestParams params = new RequestParams(getSerUrl());
        params.setConnectTimeout(timeout);
        params.setMaxRetryCount(retryNum);
        params.setBodyContent(request);

        //添加对https请求的处理
        params.setSslSocketFactory(new SSLSocketFactoryCompat(new MyTrustManager()));
        // Blocks the calling thread, and any network or HTTP failure reaches the caller as a
        // Throwable.
        String res = x.http().postSync(params, String.class);
        LOGGER.debug("http sendPost raw res: {}", res);
        com.orhanobut.logger.Logger.xml(res);
        return res;
    }
}
