/*
 * Helpers for building requests: map entries become Apache name-value pairs, pairs are appended to
 * a URL as a UTF-8 query string, and the active network is checked for a connection.
 */
package http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request helpers of HttpTask: form fields, query strings and the network check.
 */
public class HttpUtil {

	public static List<NameValuePair> map2ValueList(Map<String, String> map) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// A null map gives an empty list; pair order follows the map's iteration order.
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return list;
	}

	public static String urlWithQueryString(String url, List<NameValuePair> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		// Joins with & when the URL already has a query; for example, path with k set to "a b"
		// gives path?k=a+b.
		return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
	}

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns false when the service or the active network is missing, or when the network is
		// not connected.
		return info != null && info.isConnected();
	}
}
