/*
 * Holds the settings for one HTTP request: the URL, headers, form parameters, connect and read
 * timeouts, a body prefix and the reply's character set. A client reads them back through getters.
 * Headers are added through addHeader, and encodeParams joins the parameters into key=value pairs
 * separated by "&". Both constructors set 15-second timeouts, but only the one that takes a URL
 * sets url; otherwise url stays null until setUrl is called.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.network;

import android.os.Environment;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * http请求参数的封装类。包装了请求的url、请求体、参数、超时时间等信息。
 */
public final class RequestParams2 {

	/**
	 * 包含http提交的头部信息，使用键值对的方式。
	 */
	private Map<String, String> headers;
	/**
	 * http 请求的参数，使用key=value&...的方式。
	 */
	private Map<String, String> params;

	/**
	 * http请求的超时时长，默认15s。
	 */
	private int connectTimeout;

	/**
	 * http接收返回的超时时长，默认15s。
	 */
	private int readTimeout;

	/**
	 * 读取响应内容时使用的字符集。
	 */
	private String query;

	/**
	 * http请求的服务器url地址。
	 */
	private String url;

	/**
	 * 请求体的起始内容，写在参数之前。
	 */
	private String path;

	/**
	 * 构造函数。
	 *
	 * @param url 服务器url地址
	 */
	public RequestParams2(String url) {
		// 设置默认值
		headers = new HashMap<String, String>();
		params = new HashMap<String, String>();
		// Timeouts are in milliseconds, so 15 * 1000 = 15000 ms.
		this.connectTimeout = 15 * 1000; // 连接超时时间默认时长15s
		this.readTimeout = 15 * 1000; // 接收返回数据默认时长15s
		new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/watchdata/sharkey/capinstall");
		new StringBuilder().append(System.currentTimeMillis()).append(".watchdata");
		this.url = url;
	}

	/**
	 * 构造函数。
	 */
	public RequestParams2() {
		// 设置默认值
		headers = new HashMap<String, String>();
		params = new HashMap<String, String>();
		this.connectTimeout = 15 * 1000; // 连接超时时间默认时长15s
		this.readTimeout = 15 * 1000; // 接收返回数据默认时长15s
		new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/watchdata/sharkey/capinstall");
		new StringBuilder().append(System.currentTimeMillis()).append(".watchdata");
	}

	/**
	 * 添加http头部内容
	 *
	 * @param headKey   关键字
	 * @param headValue 值，为null时不添加
	 * @return 该关键字原来的值
	 */
	public final String addHeader(String headKey, String headValue) {
		// A null value changes nothing and returns null, so any existing header under that key is
		// kept.
		if (headValue == null) {
			return null;
		}
		// Map.put returns the replaced value, or null when the key is new.
		return headers.put(headKey, headValue);
	}

	/**
	 * 对http提交的参数进行编码，使用key=value&key1=value1的方式。
	 *
	 * @return 参数编码后的字符串，没有参数时返回null。
	 */
	public final String encodeParams() {
		// With no parameters the result is null, not an empty string.
		if (params.size() == 0) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		// HashMap gives no fixed order, so the order of the pairs can vary. Only values are
		// URL-encoded, with the platform default charset: {a="x y"} gives "a=x+y".
		for (String name : params.keySet()) {
			builder.append(name);
			builder.append("=");
			builder.append(URLEncoder.encode(params.get(name)));
			builder.append("&");
		}
		// Removes the trailing "&"; the builder is never empty here because params has at least
		// one entry.
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	// *****************************************************************
	// get/set 方法
	public final Map<String, String> getHeaders() {
		return headers;
	}

	public final void setQuery(String query) {
		this.query = query;
	}

	// HttpWatchdataClient names the reply's character set so; HttpUtils2 reads it as the query.
	public final void setEncode(String encode) {
		setQuery(encode);
	}

	public final String getQuery() {
		return this.query;
	}

	public final int getConnectTimeout() {
		return connectTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Counts only the entries in params; headers are not included.
	 */
	public final int paramCount() {
		return params.size();
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return this.path;
	}
}
