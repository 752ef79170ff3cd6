/*
 * Copies an Apache request's method, headers and entity body onto an HttpURLConnection and reads
 * the whole answer into memory. It then rebuilds the answer as a BasicHttpResponse with status
 * line, content type and headers, so callers keep working with the Apache types.
 */
package http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends HttpTask's requests over the platform's HttpURLConnection and hands back the answer as an
 * HttpResponse. As with the app's other servers, the setting sharkey.server (when given) replaces
 * the scheme, host and port of the gateway address written in the code.
 */
public class HttpManager {

	/**
	 * In milliseconds; it applies separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 30 * 1000;

	public static HttpResponse execute(Context context, HttpRequestBase request) throws Exception {
		String url = request.getURI().toString();
		String server = System.getProperty("sharkey.server");
		if (server != null) {
			url = url.replaceFirst("^\\w+://[^/]+", server);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(request.getMethod());
			for (Header header : request.getAllHeaders()) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			// Only entity-enclosing requests such as POST carry a body. The entity's content type
			// overrides any Content-Type header copied above.
			if (request instanceof HttpEntityEnclosingRequest) {
				HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
				if (entity != null) {
					if (entity.getContentType() != null) {
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					}
					// setDoOutput has to come before getOutputStream, which opens the request
					// body.
					conn.setDoOutput(true);
					try (OutputStream os = conn.getOutputStream()) {
						entity.writeTo(os);
					}
				}
			}
			int status = conn.getResponseCode();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Status 400 and above is read from the error stream, which can be null when the
			// server sent no body.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				try {
					byte[] buf = new byte[4096];
					// Reads until read returns -1 at the end of the stream.
					for (int n; (n = in.read(buf)) > 0; ) {
						body.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			}
			BasicHttpResponse response = new BasicHttpResponse(
					new BasicStatusLine(HttpVersion.HTTP_1_1, status, conn.getResponseMessage()));
			ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
			entity.setContentType(conn.getContentType());
			response.setEntity(entity);
			// Index 0 is the status line, which has no key, so headers start at 1 and stop at the
			// first missing key.
			for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
				response.addHeader(conn.getHeaderFieldKey(i), conn.getHeaderField(i));
			}
			return response;
		} finally {
			// The body is already copied into the entity, so disconnecting here does not cut it
			// off.
			conn.disconnect();
		}
	}
}
