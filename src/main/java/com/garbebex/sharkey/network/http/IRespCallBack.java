/*
 * Callback type for asynchronous requests, typed by the reply class R.
 */
package com.garbebex.sharkey.network.http;

/**
 * 异步请求的回调，失败时t不为null
 */
public interface IRespCallBack<R> {
    void receiveResp(R resp, Throwable t);
}
