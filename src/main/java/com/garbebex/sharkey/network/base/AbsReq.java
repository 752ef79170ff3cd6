/*
 * Base for the XML requests to the main server. A subclass supplies the head, the body and the
 * command type; sendPostSync turns them into a Message document through XmlMsg and sends it with
 * retries, through the traffic interceptor when one is registered and through httpConnImpl
 * otherwise. It then parses the reply into the given AbsResp, reports token and maintenance result
 * codes to the net context provider and returns the parsed body. sendPost does the same on a new
 * thread and hands the response and any error to a callback.
 */
package com.garbebex.sharkey.network.base;

import com.garbebex.sharkey.network.http.AbsHttpConn;
import com.garbebex.sharkey.network.http.INetContextProvider;
import com.garbebex.sharkey.network.http.IRespCallBack;
import com.garbebex.sharkey.network.http.ITrafficInterceptor;
import com.garbebex.sharkey.network.http.impl.UrlHttpConnImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;

/**
 * 请求报文：子类给出报文头、数据体和命令类型，本类转成XML发往主服务并解析返回
 */
public abstract class AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbsReq.class.getSimpleName());

    /** 返回码：成功 */
    public static final String RES_SUCCESS = "0000";
    /** 返回码：token失效 */
    public static final String RES_TOKEN_ERROR = "0029";
    /** 返回码：服务维护更新中 */
    public static final String RES_SERV_UPDATE = "0045";

    protected int timeout = 15 * 1000;
    /**
     * Extra attempts after the first; RegisterReq sets 0 for a single attempt.
     */
    protected int retryNum = 1;
    protected AbsHttpConn httpConnImpl = new UrlHttpConnImpl();

    /**
     * 子类实现接口的body部分
     */
    protected abstract AbsBody addBody();

    /**
     * 子类实现接口的head部分
     */
    protected abstract Head addHead();

    /**
     * 命令类型
     */
    public abstract String reqType();

    /**
     * 同步发送，解析返回到resp，返回其数据体
     */
    public <T> T sendPostSync(AbsResp<T> resp) throws Throwable {
        // addHead and addBody are called anew on each send, so every call builds fresh head and
        // body objects.
        String reqXml = XmlMsg.toXml(addHead(), addBody());
        LOGGER.debug("req {}: {}", reqType(), reqXml);
        httpConnImpl.timeout = timeout;
        httpConnImpl.retryNum = retryNum;
        String respXml = send(reqXml);
        LOGGER.debug("resp {}: {}", reqType(), respXml);
        // A parse failure throws here, before the result code checks, so the provider hears
        // nothing for an unreadable reply.
        resp.parse(respXml);
        String resultCode = resp.getResultCode();
        INetContextProvider provider = AbsHttpConn.getNetContextProvider();
        if (provider != null) {
            if (RES_TOKEN_ERROR.equals(resultCode)) {
                provider.processTokenError(httpConnImpl.getMsgRefObj());
            }
            // Called on every parsed reply while a provider is set, with 1 only for 0045 and 0 for
            // any other code, a null code included.
            provider.processServUpdate(RES_SERV_UPDATE.equals(resultCode) ? 1 : 0);
        }
        return resp.getBodyRes();
    }

    /**
     * 同步发送req（供静态调用处写成 thisReq.sendPostSync(thisReq, thisResp)）
     */
    public <T> T sendPostSync(AbsReq req, AbsResp<T> resp) throws Throwable {
        return req.sendPostSync(resp);
    }

    /**
     * 异步发送，结果交给back（失败时带Throwable）
     */
    public <R extends AbsResp<?>> void sendPost(final R resp, final IRespCallBack<R> back) {
        // Each call starts its own thread, named for the command, e.g. req-0101 for RegisterReq;
        // back runs on that thread with a null error on success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    sendPostSync((AbsResp<?>) resp);
                } catch (Throwable t) {
                    LOGGER.error("sendPost " + reqType() + " fail!", t);
                    error = t;
                }
                if (back != null) {
                    back.receiveResp(resp, error);
                }
            }
        }, "req-" + reqType()).start();
    }

    private String send(String reqXml) throws Throwable {
        ITrafficInterceptor interceptor = AbsHttpConn.getTrafficInterceptor();
        for (int i = 0; ; i++) {
            try {
                return interceptor != null
                        ? interceptor.sendPostSyncToTraffic(reqType(), reqXml, httpConnImpl)
                        : httpConnImpl.sendPostSync(reqXml);
            } catch (IOException e) {
                if (i >= retryNum) {
                    throw e;
                }
                LOGGER.warn("req {} retry {}: {}", reqType(), i + 1, e.toString());
            }
        }
    }
}
