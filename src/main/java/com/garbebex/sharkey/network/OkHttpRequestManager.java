/*
 * Runs JSON HTTP requests off the caller's thread and reports the outcome to an IRequestCallback.
 * post, get, put and delete all pass into request, which queues send on a shared cached thread
 * pool. send opens an HttpURLConnection, writes the body when there is one, requires a 2xx status
 * and returns the response text. The callback therefore runs on a pool thread, with onFailure for
 * any exception from send and onSuccess otherwise.
 */
package com.garbebex.sharkey.network;

import com.garbebex.sharkey.network.http.URLConProcess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JSON接口的请求管理：在后台线程发送，结果交给回调。
 * 设置 sharkey.server 时，地址的 scheme://host:port 换成它（与ExeConf的地址相同）。
 */
public class OkHttpRequestManager implements IRequestManager {
    /**
     * In milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static final OkHttpRequestManager INSTANCE = new OkHttpRequestManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private OkHttpRequestManager() {
    }

    public static OkHttpRequestManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void post(String restfulUrl, String jsonReqBody, IRequestCallback callback) {
        request("POST", restfulUrl, jsonReqBody, callback);
    }

    @Override
    public void get(String restfulUrl, IRequestCallback callback) {
        // GET passes a null body, so send never opens the output stream for it; the JSON
        // Content-Type header is still set.
        request("GET", restfulUrl, null, callback);
    }

    @Override
    public void put(String restfulUrl, String jsonReqBody, IRequestCallback callback) {
        request("PUT", restfulUrl, jsonReqBody, callback);
    }

    @Override
    public void delete(String restfulUrl, String jsonReqBody, IRequestCallback callback) {
        request("DELETE", restfulUrl, jsonReqBody, callback);
    }

    private void request(final String method, final String url, final String body, final IRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String response;
                // onSuccess sits outside the try, so an exception thrown by the callback itself is
                // not passed to onFailure and ends the pool task instead.
                try {
                    response = send(method, url, body);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }

    private static String send(String method, String url, String body) throws Exception {
        // When the property is set, the first match of scheme, '://' and host with any port, up to
        // the next slash, is replaced by its value and the path and query are kept. A value ending
        // in a slash therefore yields a double slash, and replaceFirst treats '$' and '\' in it
        // specially. A URL without a scheme is left as it is.
        String server = System.getProperty("sharkey.server");
        if (server != null) {
            url = url.replaceFirst("^\\w+://[^/]+", server);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try {
            URLConProcess.processConn(http);
            http.setRequestMethod(method);
            http.setConnectTimeout(TIMEOUT);
            http.setReadTimeout(TIMEOUT);
            http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (body != null) {
                http.setDoOutput(true);
                try (OutputStream os = http.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Only 200 to 299 pass: 204 / 100 is 2, while 304 or 404 give 3 or 4 and throw.
            if (http.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + http.getResponseCode() + " from " + url);
            }
            try (InputStream is = http.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read with a non-empty buffer returns at least one byte or -1, so the loop ends
                // only at end of stream.
                for (int n; (n = is.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
                // Decoded as UTF-8 whatever charset the response declares.
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after success, after a bad status and after any failure, so the connection is
            // disconnected on every path.
            http.disconnect();
        }
    }
}
