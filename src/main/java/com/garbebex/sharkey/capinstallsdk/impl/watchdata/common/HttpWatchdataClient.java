/*
 * Sends one encrypted request and turns the encrypted reply into a ServiceStatus plus response
 * fields. Each client wraps one HttpParameterReq whose head and body are shared state: the setters
 * change the head, sendQuery and sendUpdate choose a command type and URL, and doRequest performs
 * the exchange. doRequest serializes the whole request, encrypts it with a randomly chosen key and
 * sends it through HttpUtils2. It then decrypts the reply with the same key, parses it and merges
 * its body into the caller's map.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.common;

import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.log.LogManager;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.constants.ApiPaths;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.constants.ApiUrls;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.bean.HttpParameterReq;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.bean.HttpParameterResp;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.crypto.CryptoUtil;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.crypto.keys.ResultHelper;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.network.HttpUtils2;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.network.RequestParams2;

import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * HTTP请求业务逻辑
 */
public final class HttpWatchdataClient {

    private final String logTag = AppConfig.appName + "-HttpWatchdata-->";

    private HttpParameterReq request;

    public HttpWatchdataClient(HttpParameterReq request) {
        this.request = request;
    }

    /**
     * Every call through the returned proxy first runs ArgumentChecker on the invoked interface
     * method and its arguments. The proxy implements only the interfaces of request's runtime
     * class, so T must be one of them; a cast to the concrete class fails.
     */
    public static <T> T createProxy(T request) {

        T proxy = (T) Proxy.newProxyInstance(request.getClass().getClassLoader(),
                request.getClass().getInterfaces(),
                new ValidatingInvocationHandler(request));
        return proxy;
    }

    /**
     * 发出请求
     *
     * @param urlParams    url参数
     * @param contentParam 请求参数, 成功时返回体也写入其中
     */
    public final synchronized ServiceStatus doRequest(RequestParams2 urlParams, Map<String, Object> contentParam) {

        // Synchronized because it rewrites the shared request head and body; sendQuery and
        // sendUpdate hold the same lock, which keeps each command type paired with its request.
        ServiceStatus sStatus = new ServiceStatus();
        int keyIndex = -1;
        request.setBody(contentParam);

        double rKeyIndex = Math.random();
        int size = ResultHelper.keys.size();
        // Math.random() is below 1, so the index lies in 0..size-1: with 8 keys and 0.37 it is
        // (int) 2.96 = 2. The index goes out in the keyIndex header and is reused below to decrypt
        // the reply.
        keyIndex = (int) (rKeyIndex * size);
        //请求头
        urlParams.addHeader("keyIndex", String.valueOf(keyIndex));          //密钥索引
        urlParams.addHeader("appType", request.getHead().getAppType()); //应用类型
        urlParams.addHeader("deFlag", request.getHead().getEncrptType());       //加密算法
        urlParams.addHeader("keyVersion", ResultHelper.version);                 //密钥版本
        urlParams.addHeader("appOs", "00");
        urlParams.addHeader("token", request.getHead().getToken());

        //请求体
        urlParams.setEncode("UTF-8");

        // The serialized request carries the head as well as the body; a null from encryption is
        // reported as status -1 with error code WD9502.
        String codeInfo = CryptoUtil.encrypt(JsonUtil2.toJson(request), ResultHelper.keys.get(keyIndex), request.getHead().getEncrptType());

        if (codeInfo == null) {
            sStatus.setServiceCode(-1);
            sStatus.setErrorCode("WD9502");
            sStatus.setErrorMsg("网络数据解析失败");
            sStatus.setServiceInfo("parse network data fail when encrypt");
            return sStatus;
        }

        LogManager.getLogUtil().d(logTag, "uri=" + urlParams.getUrl());
        LogManager.getLogUtil().d(logTag, "请求报文长度=" + codeInfo.length());
        urlParams.setPath(codeInfo);

        sStatus = HttpUtils2.sendRequest(urlParams);
        // Transport failures are returned as they are, and the reply is not decrypted.
        if (sStatus.getServiceCode() != 0) {
            return sStatus;
        }

        String decodeResult = CryptoUtil.decrypt(sStatus.getMessage(), ResultHelper.keys.get(keyIndex), request.getHead().getEncrptType());
        LogManager.getLogUtil().d(logTag, "返回报文(后)长度=" + (decodeResult == null ? -1 : decodeResult.length()));
        // The message is blanked once decrypted; results reach the caller through contentParam and
        // the status fields.
        sStatus.setMessage("");

        if (decodeResult == null) {
            sStatus.setServiceCode(-1);
            sStatus.setErrorCode("WD9502");
            sStatus.setErrorMsg("网络数据解析失败");
            sStatus.setServiceInfo("parse network data fail when decrypt");
            return sStatus;
        }
        HttpParameterResp response = JsonUtil2.fromJson(decodeResult, HttpParameterResp.class);
        if (response == null || response.getHead() == null) {
            sStatus.setServiceCode(-1);
            sStatus.setErrorCode("WD9502");
            sStatus.setErrorMsg("网络数据解析失败");
            sStatus.setServiceInfo("parse network data fail when parse json");
            return sStatus;
        }

        // Only the result code "0000" counts as success; in both cases the server's code and
        // description are copied into errorCode and errorMsg.
        if ("0000".equals(response.getHead().getResultCode())) {
            sStatus.setServiceCode(0);
        } else {
            sStatus.setServiceCode(-1);
        }
        sStatus.setErrorCode(response.getHead().getResultCode());
        sStatus.setErrorMsg(response.getHead().getResultDesc());
        sStatus.setServiceInfo("network success");

        if (response.getBody() != null && response.getBody().size() > 0) {
            // putAll overwrites request entries that share a key with the response, so after the
            // call contentParam mixes the sent fields with the received ones.
            contentParam.putAll(response.getBody());
        }
        return sStatus;
    }

    public final void setCmdType(String cmdType) {
        this.request.getHead().setCmdType(cmdType);
    }


    public final void setToken(String token) {
        this.request.getHead().setToken(token);
    }

    public final void setUserId(String userId) {
        this.request.getHead().setUserId(userId);
    }

    public final synchronized ServiceStatus sendQuery(Map<String, Object> contentParam) {
        // Overwrites any command type set earlier through setCmdType.
        this.request.getHead().setCmdType(ApiPaths.appIssue);
        RequestParams2 urlParams = new RequestParams2(ApiUrls.issueUrl);
        return this.doRequest(urlParams, contentParam);
    }

    public final synchronized ServiceStatus sendUpdate(Map<String, Object> contentParam) {
        this.request.getHead().setCmdType(ApiPaths.appDelete);
        RequestParams2 urlParams = new RequestParams2(ApiUrls.deleteUrl);
        return this.doRequest(urlParams, contentParam);
    }
}
