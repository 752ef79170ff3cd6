package com.garbebex.sharkey.network;

public interface IRequestManager {
    /**
     * @param restfulUrl 请求接口
     * @param jsonReqBody json字符串
     * @param callback 请求回调
     */
    void post(String restfulUrl, String jsonReqBody, IRequestCallback callback);

    /**
     * get takes no body. put and delete carry a JSON body, as post does.
     */
    void get(String restfulUrl, IRequestCallback callback);

    void put(String restfulUrl, String jsonReqBody, IRequestCallback callback);

    void delete(String restfulUrl, String jsonReqBody, IRequestCallback callback);
}
