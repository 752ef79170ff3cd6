/*
 * Sends an HttpRequest as a POST with a JSON content type and reports the outcome as a
 * ServiceStatus rather than throwing, apart from the null checks at the start. request writes the
 * body and any form parameters in UTF-8. On HTTP 200 it hands the stream to readBody, which
 * collects the reply and decodes it using the request's query string as the charset name. Service
 * code 0 with the body in message means success. Every other path leaves code -1, with error code
 * 9503 for an empty reply or 9501 for a non-200 status or an exception.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http2;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.log.LogManager;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils2 {
    private final static String logTag = AppInfo.appName + "-HttpUtils-->";

    public static ServiceStatus request(HttpRequest params) {
        if (params == null) {
            throw new NullPointerException("params is null");
        }
        if (params.getUrl() == null) {
            throw new NullPointerException("uri is null");
        }
        ServiceStatus status = new ServiceStatus();
        // Starts as failure, so any path that does not reach the success branch reports -1.
        status.setServiceCode(-1);

        HttpURLConnection conn = null;
        DataOutputStream out = null;
        InputStream in = null;
        try {
            URL url = new URL(params.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(params.getConnectTimeout());
            conn.setReadTimeout(params.getReadTimeout());
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json");

            // Caller headers are applied after the default, so a Content-Type header from the
            // request replaces application/json.
            for (String k : params.getHeaders().keySet()) {
                conn.setRequestProperty(k, params.getHeaders().get(k));
            }

            StringBuilder requestBody = new StringBuilder();

            if (params.getBody() != null) {
                requestBody.append(params.getBody());
            }

            // form parameters follow the body, separated by '&' when both are present
            if (params.paramCount() > 0 && params.getBody() != null) {
                // With body {"k":1} and params a=1, the bytes sent are {"k":1}&a=1. With neither,
                // an empty body is still written.
                requestBody.append("&");
                requestBody.append(params.buildQuery());
            } else if (params.paramCount() > 0) {
                requestBody.append(params.buildQuery());
            }

            out = new DataOutputStream(conn.getOutputStream());
            out.write(requestBody.toString().getBytes("UTF-8"));
            out.flush();
            // Only exactly 200 counts as success, so other 2xx codes such as 204 take the error
            // branch.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                String responseBody = readBody(in, params.getQueryString());
                // readBody returns null on a read or decode failure, which lands here together
                // with an empty reply as error 9503.
                if (responseBody != null && responseBody.length() > 0) {
                    status.setServiceCode(0);
                    status.setServiceInfo("network success");
                    status.setMessage(responseBody);
                } else {
                    status.setServiceCode(-1);
                    status.setErrorCode("9503");
                    status.setErrorMsg("网络数据为空");
                    status.setServiceInfo("network return null");
                }
            } else {
                LogManager.getLogUtil().e(logTag, "http responseCode=" + conn.getResponseCode());
                status.setServiceCode(-1);
                status.setErrorCode("9501");
                status.setErrorMsg("网络出错");
                status.setServiceInfo("网络出错！errorcode=" + conn.getResponseCode());
            }
        } catch (Exception e) {
            LogManager.getLogUtil().e(logTag, "http error-" + e.toString());
            status.setServiceCode(-1);
            status.setErrorCode("9501");
            status.setErrorMsg("网络出错");
            status.setServiceInfo("网络出错！异常信息:" + e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return status;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks into memory, closes it, and decodes it with
     * the given charset name. When the name is null or empty it uses the platform default. An
     * unknown charset name or a read error is logged and yields null.
     */
    private static String readBody(InputStream in, String encoding) {
        ByteArrayOutputStream buffer = null;
        try {
            buffer = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int len;
            while((len = in.read(data)) != -1){
                buffer.write(data,0,len);
            }
            buffer.close();
            in.close();
            byte[] result = buffer.toByteArray();
            if (encoding != null && encoding.length() > 0) {
                return new String(result, encoding);
            } else {
                return new String(result);
            }
        } catch (Exception e) {
            LogManager.getLogUtil().e(logTag, e.toString());
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
