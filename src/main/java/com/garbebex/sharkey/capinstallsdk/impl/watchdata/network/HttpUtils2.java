/*
 * Sends one HTTP POST per call and reports the outcome as a ServiceStatus instead of throwing.
 * sendRequest builds the body from the request's path and encoded parameters and writes it as
 * UTF-8. On a 200 reply it hands the stream to readResponse, which buffers every byte and decodes
 * them using the request's query value as the charset name. Non-200 replies and caught exceptions
 * give WD9501, while an empty or unreadable body gives WD9503. Streams and the connection are
 * released in finally blocks, and no state is shared between calls.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.network;

import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.log.LogManager;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.common.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http发送封装类。
 */
public final class HttpUtils2 {
	/**
	 * 日志标签
	 */
	private static final String logTag = AppConfig.appName + "-HttpUtils-->";

	/**
	 * 发送POST请求。
	 *
	 * @param params 请求参数
	 * @return 服务状态，成功时message为返回的内容
	 */
	public static ServiceStatus sendRequest(RequestParams2 params) {
		// Null params or a null URL are rejected by throwing before the try block, so these are
		// the only failures a caller sees as exceptions.
		if (params == null) {
			throw new NullPointerException("params is null");
		}
		if (params.getUrl() == null) {
			throw new NullPointerException("uri is null");
		}

		ServiceStatus serviceStatus = new ServiceStatus();
		// Starts as failure. Only a 200 reply whose decoded text is non-empty sets it to 0.
		serviceStatus.setServiceCode(-1);

		HttpURLConnection httpURLConnection = null;
		DataOutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(params.getUrl());
			// 1. 此处是新开一个连接
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setConnectTimeout(params.getConnectTimeout());
			httpURLConnection.setReadTimeout(params.getReadTimeout());
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setInstanceFollowRedirects(true);
			httpURLConnection.setRequestProperty("Content-Type", "application/json");

			// Caller headers are set after the default Content-Type, so a header with that name
			// replaces it.
			for (String headerName : params.getHeaders().keySet()) {
				httpURLConnection.setRequestProperty(headerName, params.getHeaders().get(headerName));
			}

			StringBuilder builder = new StringBuilder();
			if (params.getPath() != null) {
				builder.append(params.getPath());
			}

			// With both present the body is path, "&", then the encoded params. For example, path
			// "a=1" and params encoding to "b=2" give "a=1&b=2". With neither present, an empty
			// body is still written.
			if (params.paramCount() > 0 && params.getPath() != null) {
				builder.append("&");
				String postData = params.encodeParams();
				builder.append(postData);
			} else if (params.paramCount() > 0) {
				String postData = params.encodeParams();
				builder.append(postData);
			}

			// 3. 把参数写入请求体
			outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
			// Body bytes are always UTF-8, independent of the charset later used to decode the
			// reply.
			outputStream.write(builder.toString().getBytes("UTF-8"));
			outputStream.flush();

			// 4. 获取响应信息
			if (httpURLConnection.getResponseCode() == 200) {
				inputStream = httpURLConnection.getInputStream();
				String returnMessage = readResponse(inputStream, params.getQuery());
				// readResponse returns null when reading or decoding fails, so those errors end
				// here as WD9503 rather than WD9501.
				if(returnMessage != null && returnMessage.length() > 0) {
					serviceStatus.setServiceCode(0);
					serviceStatus.setServiceInfo("network success");
					serviceStatus.setMessage(returnMessage);
				} else {
					serviceStatus.setServiceCode(-1);
					serviceStatus.setErrorCode("WD9503");
					serviceStatus.setErrorMsg("WD\u7f51\u7edc\u6570\u636e\u4e3a\u7a7a");
					serviceStatus.setServiceInfo("network return null");
					LogManager.getLogUtil().e(logTag, "\u7f51\u7edc\u6ca1\u6709\u8fd4\u56de\u6570\u636e");
				}
			} else {
				LogManager.getLogUtil().e(logTag, "http responseCode=" + httpURLConnection.getResponseCode());
				serviceStatus.setServiceCode(-1);
				serviceStatus.setErrorCode("WD9501");
				serviceStatus.setErrorMsg("\u7f51\u7edc\u51fa\u9519");
				serviceStatus.setServiceInfo("\u7f51\u7edc\u51fa\u9519\uff01errorcode=" + httpURLConnection.getResponseCode());
				LogManager.getLogUtil().e(logTag, "\u7f51\u7edc\u51fa\u9519\uff01errorcode=" + httpURLConnection.getResponseCode());
			}
		} catch (Exception ex) {
			// This catches malformed URLs, timeouts and I/O errors while writing or reading the
			// status. All of them map to WD9501, with the exception text kept in serviceInfo.
			LogManager.getLogUtil().e(logTag, "http error-" + ex.toString());
			serviceStatus.setServiceCode(-1);
			serviceStatus.setErrorCode("WD9501");
			serviceStatus.setErrorMsg("\u7f51\u7edc\u51fa\u9519");
			serviceStatus.setServiceInfo("\u7f51\u7edc\u51fa\u9519\uff01\u5f02\u5e38\u4fe1\u606f:" + ex.toString());
			LogManager.getLogUtil().e(logTag, "\u7f51\u7edc\u51fa\u9519\uff01\u5f02\u5e38\u4fe1\u606f:" + ex.toString());
		} finally {
			// 5. 将链接释放
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// readResponse closes this stream on success. This close covers the path where
			// readResponse threw before reaching its own close.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return serviceStatus;
	}

	/**
	 * 读取响应信息
	 *
	 * @param respInputStream 响应输入流
	 * @param charset 字符集，为空时使用默认字符集
	 * @return 响应内容，出错时返回null
	 */
	private static String readResponse(InputStream respInputStream, String charset) {
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until end of stream, so the whole body is held in memory
			// with no size limit.
			byte[] b = new byte[1024];
			int len;
			while ((len = respInputStream.read(b)) != -1) {
				outputStream.write(b, 0, len);
			}
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still works
			// afterwards.
			outputStream.close();
			respInputStream.close();

			byte[] result = outputStream.toByteArray();
			// A null or empty charset falls back to the platform default. An unknown name throws
			// UnsupportedEncodingException, which is caught below and gives null.
			if (charset == null || charset.length() <= 0) {
				return new String(result);
			} else {
				return new String(result, charset);
			}
		} catch (Exception e) {
			LogManager.getLogUtil().e(logTag, e.toString());
			return null;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
