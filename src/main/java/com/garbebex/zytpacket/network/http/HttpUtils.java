/*
 * Sends one JSON POST request synchronously over HttpURLConnection and returns the whole response
 * body as a string. URLConProcess first sets up the connection and TLS. Timeouts and header values
 * then come from RequestParams, the body is written, and the reply is read as UTF-8. I/O failures
 * and error statuses reported by getInputStream reach the caller as exceptions.
 */
package com.garbebex.zytpacket.network.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http通信WD自定义工具类
 */

public class HttpUtils {

	private static final String tag = "- ZYT HttpUtils-->";

	public static String postSync(RequestParams params,
							   String body) throws Exception {
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		InputStream inStream = null;
		BufferedReader reader = null;
		URL url = null;

		try {
			url = new URL(params.getUrl());
			conn = (HttpURLConnection) url.openConnection();
			// Runs before any I/O, because request properties and the SSL socket factory can only
			// be set before the connection is made.
			URLConProcess.processConn(conn);
			// 设置请求参数
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(params.getConnectTimeout());
			conn.setReadTimeout(params.getReadTimeout());
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);

			// 设置请求header
			conn.setRequestProperty("Content-Type", "application/json");
			// The key index is sent as decimal text alongside the encrypted body, so both ends
			// refer to the same key slot.
			conn.setRequestProperty("keyIndex", "" + params.getKeyIndex());
			conn.setRequestProperty("appType", params.getAppType());
			conn.setRequestProperty("deFlag", params.getDeFlag());
			conn.setRequestProperty("keyVersion", params.getKeyVersion());
			conn.setRequestProperty("cmdType", params.getCmdType());

			// Opening the output stream connects, so every header must already be set above this
			// point.
			outStream = new DataOutputStream(conn.getOutputStream());
			outStream.write(body.getBytes());
			outStream.flush();

			inStream = conn.getInputStream();

			reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
			String inputLine = null;
			StringBuilder respBody = new StringBuilder();

			// readLine strips line terminators, so a multi-line reply comes back joined, e.g.
			// "a\nb" becomes "ab".
			while ((inputLine = reader.readLine()) != null) {
				respBody.append(inputLine);
			}

			return respBody.toString();
		} finally {
			// Runs on success and on exception; each close is guarded because a failure in
			// openConnection or the write leaves later streams null.
			if (conn != null) {
				conn.disconnect();
			}
			if (outStream != null) {
				outStream.close();
			}
			if (inStream != null) {
				inStream.close();
			}
			if (reader != null) {
				reader.close();
			}
		}

	}
}
