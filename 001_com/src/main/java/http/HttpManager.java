package http;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.HttpClients;

import java.net.URI;

/**
 * Sends HttpTask's requests. As with the app's other servers, the setting sharkey.server (when
 * given) replaces the scheme, host and port of the gateway address written in the code.
 */
public class HttpManager {

	private static final int TIMEOUT = 30 * 1000;

	public static HttpResponse execute(Context context, HttpRequestBase request) throws Exception {
		String server = System.getProperty("sharkey.server");
		if (server != null) {
			request.setURI(new URI(request.getURI().toString().replaceFirst("^\\w+://[^/]+", server)));
		}
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		return HttpClients.custom().setDefaultRequestConfig(config).build().execute(request);
	}
}
