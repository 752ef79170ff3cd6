/*
 * Sends UTF-8 text by POST and returns the reply body decoded as UTF-8, with 30-second connect and
 * read limits.
 */
package com.garbebex.sharkey.network.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 以POST发送一段文本并取回返回的文本
 */
public class HttpUtils {
    private static final int TIMEOUT = 30 * 1000;

    private HttpUtils() {
    }

    public static String doPost(String url, String data) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try {
            URLConProcess.processConn(http);
            http.setRequestMethod(HttpMethods.POST.name());
            http.setDoOutput(true);
            http.setConnectTimeout(TIMEOUT);
            http.setReadTimeout(TIMEOUT);
            try (OutputStream os = http.getOutputStream()) {
                os.write(data.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws an IOException on an error status, so the caller gets an
            // exception instead of an error body.
            try (InputStream is = http.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = is.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on both success and failure, so the connection is always released.
            http.disconnect();
        }
    }
}
