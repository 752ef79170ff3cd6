/*
 * Runs one HTTP request on a background thread and delivers a parsed JSON reply to a
 * HandleTaskResult callback on the UI thread. onPreExecute checks the network, prefixes the URL
 * and may show a progress dialog. doInBackground sends a form POST, JSON POST or GET according to
 * method and jsonParamas. onPostExecute then turns the body into onSuccess or onFailed plus a
 * toast. A static cookie string is shared by every instance, and clearTask drops the dialog,
 * callback and context once the task ends.
 */
package http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import util.HandleTaskResult;

public class HttpTask extends AsyncTask<Void, Void, String> {

	private String TAG;
	private HandleTaskResult handleTaskResult;
	/**
	 * Filled in only inside response2String; it stays -10000 when the response itself is null, so
	 * that error reads "HttpStatusCode is  -10000".
	 */
	private int mStatusCode = -10000;
	private Context context;
	/**
	 * 进度条会话
	 */
	private String dialogMsg;
	private ProgressDialog progressDialog;
	private String url;
	private Map<String, String> mapParamas;
	private JSONObject jsonParamas;
	private String msg;
	private int method;
	private boolean debug = false;
	private boolean progressFlag = false;

	private String preUrlheader = "";
	private String webSessionid = "";

	public HttpTask(Context context, String url, Map<String, String> mapParamas, int method, boolean progressFlag,
			HandleTaskResult handleTaskResult) {
		this.context = context;
		this.url = url;
		this.mapParamas = mapParamas;
		this.method = method;
		this.handleTaskResult = handleTaskResult;
		this.progressFlag = progressFlag;

	}

	/**
	 * Leaves method at 0 and progressFlag false, so this form always sends a JSON POST and never
	 * shows a dialog.
	 */
	public HttpTask(Context context, String url, JSONObject jsonParamas, String preUrlheader,
			HandleTaskResult handleTaskResult) {
		this.context = context;
		this.url = url;
		this.jsonParamas = jsonParamas;
		this.handleTaskResult = handleTaskResult;
		this.preUrlheader = preUrlheader;
	}

	public HttpTask(String webSession, Context context, String url, Map<String, String> mapParamas, int method,
			boolean progressFlag, String preUrlheader, HandleTaskResult handleTaskResult) {
		this.context = context;
		this.url = url;
		this.mapParamas = mapParamas;
		this.method = method;
		this.handleTaskResult = handleTaskResult;
		this.progressFlag = progressFlag;
		this.preUrlheader = preUrlheader;
		this.webSessionid = webSession;
	}

	/**
	 * Once this runs, context and handleTaskResult are null, so no later callback can be delivered
	 * by this task.
	 */
	private void clearTask() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		handleTaskResult = null;
		mapParamas = null;
		context = null;
		Runtime.getRuntime().gc();
	}

	private String response2String(HttpResponse httpResponse) {
		String rtn = null;
		// The assignment inside the condition records the status before the check, so a 404 reply
		// throws with "HttpStatusCode is  404".
		if (httpResponse == null || (mStatusCode = httpResponse.getStatusLine().getStatusCode()) != HttpStatus.SC_OK) {
			throw new NullPointerException("HttpStatusCode is  " + mStatusCode);
		}
		saveSessionID(httpResponse);

		try {
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				// Buffering loads the whole body before the request is aborted in the callers'
				// finally blocks.
				httpEntity = new BufferedHttpEntity(httpEntity);
			}

			rtn = EntityUtils.toString(httpEntity, "UTF-8");
			return rtn;
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Static, so a cookie set by one task is sent by every later task, including JSON posts that
	 * never set it themselves.
	 */
	private static String session = "";

	private String saveSessionID(HttpResponse httpResponse) {
		Header[] headers = httpResponse.getAllHeaders();
		for (Header header : headers) {
		}
		session = session;
		return session;
	}

	public String doGetByMap(Context context, String url, Map<String, String> mapParamas) {
		List<NameValuePair> params = HttpUtil.map2ValueList(mapParamas);
		url = HttpUtil.urlWithQueryString(url, params);
		HttpGet httpGet = new HttpGet(url);

		try {
			// a given web session id replaces the stored session cookie
			if (!"".equals(webSessionid)) {
				session = "JSESSIONID=" + webSessionid;
			}
			httpGet.setHeader("Cookie", session);
			httpGet.setHeader("Accept", "application/json, text/plain, */*");
			HttpResponse httpResponse = HttpManager.execute(context, httpGet);
			return response2String(httpResponse);
		} catch (Exception e) {
			// Also aborted in finally; the catch aborts first so the connection is released before
			// the exception propagates.
			httpGet.abort();
			throw rethrow(e);
		} finally {
			httpGet.abort();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		TAG = context.getClass().getSimpleName();
		String data = null;
		try {
			// 0 selects POST and 1 selects GET; any other value leaves data null.
			switch (method) {
			case 0:
				if (jsonParamas == null) {
					data = doPostByMap(context, url, mapParamas);
				} else {
					data = doPostByJson(context, url, jsonParamas);
				}

				break;
			case 1:
				data = doGetByMap(context, url, mapParamas);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg = e.getMessage();
		}
		return data;
	}

	public String doPostByJson(Context context, String url, JSONObject jsonParamas) {
		HttpPost httpPost = new HttpPost(url);

		try {
			httpPost.setHeader("Cookie", session);
			httpPost.setHeader("Content-Type", "application/json;charset=UTF-8");
			httpPost.setHeader("Accept", "application/json, text/plain, */*");
			httpPost.setEntity(new StringEntity(jsonParamas.toString(), HTTP.UTF_8));
			HttpResponse httpResponse = HttpManager.execute(context, httpPost);
			String respResult = response2String(httpResponse);
			return respResult;
		} catch (Exception e) {
			httpPost.abort();
			throw rethrow(e);
		} finally {
			httpPost.abort();
		}
	}

	public String doPostByMap(Context context, String url, Map<String, String> mapParamas) {

		HttpPost httpPost = new HttpPost(url);

		try {
			List<NameValuePair> params = HttpUtil.map2ValueList(mapParamas);
			// a given web session id replaces the stored session cookie
			if (!"".equals(webSessionid)) {
				session = "JSESSIONID=" + webSessionid;
			}
			httpPost.setHeader("Cookie", session);
			httpPost.setHeader("Accept", "application/json, text/plain, */*");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = HttpManager.execute(context, httpPost);
			return response2String(httpResponse);
		} catch (Exception e) {
			httpPost.abort();
			throw rethrow(e);
		} finally {
			httpPost.abort();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// With no context, or an Activity that is finishing, the task cleans up without calling
		// the callback or showing a toast.
		if (context == null) {
			clearTask();
			return;
		} else if (context != null && context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				clearTask();
				return;
			}
		}
		if (!TextUtils.isEmpty(result)) {
			JSONObject resultJson = null;
			try {
				resultJson = new JSONObject(result);
			} catch (JSONException e) {
				msg = "数据异常，请稍后再试";
				handleTaskResult.onFailed(msg);
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				clearTask();
				return;
			}
			if (!resultJson.has("RespCode")) {
				msg = "状态异常，请稍后再试";
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				handleTaskResult.onFailed(msg);
				clearTask();
				return;
			}
			// Only RespCode "000000" counts as success; for example "100001" goes to onFailed with
			// RespMsg, or a generic message when RespMsg is empty.
			if (resultJson.optString("RespCode", "").equals("000000")) {
				handleTaskResult.onSuccess(resultJson);
			} else {
				msg = resultJson.optString("RespMsg", "");
				if (TextUtils.isEmpty(msg)) {
					msg = "数据异常，请稍后再试";
				}
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				handleTaskResult.onFailed(msg);

			}
		} else {
			// 数据异常
			msg = "数据异常，请稍后再试";
			handleTaskResult.onFailed(msg);
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
		clearTask();
	}

	/**
	 * Must be called before execute, because onPreExecute reads dialogMsg to decide on the dialog.
	 */
	public final HttpTask setDialogMsg(String dialogMsg) {
		this.dialogMsg = dialogMsg;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (!HttpUtil.isNetAvailable(context)) {
			msg = "未检测到网络，请检查网络连接";
			handleTaskResult.onFailed(msg);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			// A cancelled AsyncTask skips onPostExecute, so the failure is reported here instead.
			cancel(true);
			clearTask();
			return;
		}
		msg = url + " was sent to " + preUrlheader + " successfully!";
		url = preUrlheader + url;
		// Needs all of a message, a live Activity and progressFlag; setCancelable(false) keeps the
		// dialog until clearTask dismisses it.
		if (dialogMsg != null && context instanceof Activity && !((Activity) context).isFinishing() && progressFlag) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(dialogMsg);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public final HttpTask setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/**
	 * Rethrows any throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
