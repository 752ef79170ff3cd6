/*
 * Sends a string body by HTTP POST and returns the reply, read as UTF-8 text with its line breaks
 * dropped. When the sharkey.server system property is set, its value replaces the scheme and host
 * part of the given URL before connecting.
 */
package com.garbebex.sharkeylibrary.lnt.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static int TIME_OUT = 20000;

    /**
     * http post 发送请求
     *
     * @param url    url地址
     * @param params 请求内容
     * @return 响应内容
     */
    public static String doPost(String url, String params) throws Exception{
        URL posturl = null;
        // The setting sharkey.server (as for the app's other servers) takes the place of the
        // address's scheme://host:port.
        String server = System.getProperty("sharkey.server");
        posturl = new URL(server == null ? url : url.replaceFirst("^\\w+://[^/]+", server));
        HttpURLConnection conn = (HttpURLConnection) posturl.openConnection();
        conn.setConnectTimeout(TIME_OUT);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try {
            OutputStream os = conn.getOutputStream();
            try {
                os.write(params.getBytes());
            } finally {
                os.close();
            }
            StringBuffer sb = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            try {
                String line;
                // readLine strips line terminators, so a reply of a, newline, b comes back as ab.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                reader.close();
            }
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }
}
