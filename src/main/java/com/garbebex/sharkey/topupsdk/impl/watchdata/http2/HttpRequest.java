/*
 * Carries one request for HttpUtils2.request: the URL fixed at construction, extra headers, a raw
 * body, form parameters, and a query string that the sender uses as the reply's charset name.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> params = new HashMap<>();

    private String url;
    private String body;
    private String queryString;
    /**
     * Both timeouts are in milliseconds. No setter exists, so every instance keeps these 15-second
     * limits.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 15000;

    public HttpRequest(String url) {
        this.url = url;
    }

    /**
     * Joins each parameter as key=value, URL-encoding only the value, then drops the trailing '&'.
     * For example, {a=1, b=x y} gives a=1&b=x+y, in HashMap iteration order. Returns null, not "",
     * when there are no parameters.
     */
    public final String buildQuery() {
        if (this.params.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String key : this.params.keySet()) {
            builder.append(key);
            builder.append("=");
            builder.append(URLEncoder.encode(this.params.get(key)));
            builder.append("&");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public final String addHeader(String k, String v) {
        // A null value is not stored and null is returned. Otherwise it returns the value
        // previously held under that key, or null if there was none.
        return v == null ? null : headers.put(k, v);
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final int paramCount() {
        return this.params.size();
    }

    public final void setQueryString(String query) {
        this.queryString = query;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    public final int getReadTimeout() {
        return this.readTimeout;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getQueryString() {
        return this.queryString;
    }
}
