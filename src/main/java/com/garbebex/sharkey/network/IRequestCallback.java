package com.garbebex.sharkey.network;

/**
 * Success delivers the raw response as a String, and parsing is left to the callback. Failure
 * delivers the Throwable.
 */
public interface IRequestCallback {
    /**
     * 回调
     * @param reponse 响应内容
     */
    void onSuccess(String reponse);

    /**
     * 回调
     * @param e Throwable
     */
    void onFailure(Throwable e);
}
