/*
 * Stand-in for xUtils 3 (not served): its HTTP client, as far as the app uses it: a synchronous
 * POST of a text body, retried up to the request's retry count on I/O errors, the answer read as
 * text.
 */
package org.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class HttpManager {

    @SuppressWarnings("unchecked")
    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(0, params.getMaxRetryCount()); attempt++) {
            try {
                String text = post(params);
                if (resultType == String.class) {
                    return (T) text;
                }
                throw new IllegalArgumentException("unsupported result type " + resultType);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private static String post(RequestParams params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
        try {
            if (conn instanceof HttpsURLConnection && params.getSslSocketFactory() != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(params.getSslSocketFactory());
            }
            conn.setConnectTimeout(params.getConnectTimeout());
            conn.setReadTimeout(params.getConnectTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(params.getBodyContent() == null ? new byte[0] : params.getBodyContent().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + params.getUri());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
