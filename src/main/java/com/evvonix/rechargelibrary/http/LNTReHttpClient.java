package com.evvonix.rechargelibrary.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evvonix.rechargelibrary.entity.CreateOrder;
import com.evvonix.rechargelibrary.entity.OrderQuery;
import com.evvonix.rechargelibrary.entity.Recharge;
import com.evvonix.rechargelibrary.entity.RechargeInit;
import com.evvonix.rechargelibrary.util.EncryptionUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntCzPacketAnalyze;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LNTReHttpClient {

	/**
	 * Both are replaced on every post_connect; mHandler receives every result message, including
	 * the no-network one.
	 */
	private Context mContext;
	private Handler mHandler;

	/**
	 * Base address; each endpoint below appends one path segment, which post_connect later turns
	 * into the "!name.action" form.
	 */
	String url = "http://203.0.113.10:7462/APPMall/mall/mallczmid";

	/**
	 * Worked example: APPLogin is url + "/APPLogin", and after the rewrite in post_connect it is
	 * posted as url + "!APPLogin.action".
	 */
	String APPLogin = url + "/APPLogin";
	String CreateAutoLoadOrder = url + "/CreateAutoLoadOrder";
	String OrderInforQuery = url + "/OrderInforQuery";
	String CPULoadInit = url + "/CPULoadInit";
	String CPULoad = url + "/CPULoad";
	String CPULoadSubmit = url + "/CPULoadSubmit";
	String AcctQueryLNT = url + "/AcctQueryLNT";
	String ComplaintQuery = url + "/ComplaintQuery";
	String ComplaintSubmit = url + "/ComplaintSubmit";
	String PayControlVersion = url + "/payControlVersion";
	String AppRegister = url + "/registerApp";

	/**
	 * The read loop in RequestTask keeps going only while this is true, and the body is returned
	 * only if it is still true afterwards; post_connect sets it to true before each task.
	 */
	boolean html_On;

	/**
	 * Starts empty; a key that matches no branch in post_connect leaves the previous call's
	 * address here, or the empty string on the first call.
	 */
	private String post_url = "";
	/**
	 * The key of the request in flight; onPostExecute reads it to choose both the parser and the
	 * message code.
	 */
	private String post_request = "";

	// 连接到服务器
	public void post_connect(Context context, Handler handler, String request) {
		// Context and handler are stored first because both the task and the no-network branch use
		// them.
		this.mContext = context;
		this.mHandler = handler;
		if (isConnect(mContext)) {
			html_On = true;

			// These three keys share the APPLogin endpoint and parser; onPostExecute tells them
			// apart only by the message code, 3, 7 or 10.
			if (request.equals("recharge_request")
					|| request.equals("recharge_init_business")
					|| request.equals("order_recharge")) {
				post_url = APPLogin;
			} else if (request.equals("orders_requesrt")) {
				post_url = CreateAutoLoadOrder;
			} else if (request.equals("order_query")) {
				post_url = OrderInforQuery;
			} else if (request.equals("recharge_init")) {
				post_url = CPULoadInit;
			} else if (request.equals("recharge_business")) {
				post_url = CPULoad;
			} else if (request.equals("recharge_submit")) {
				post_url = CPULoadSubmit;
			} else if (request.equals("order_recharge_query")) {
				post_url = AcctQueryLNT;
			} else if (request.equals("complaint_query")) {
				post_url = ComplaintQuery;
			} else if (request.equals("complaint_submit")) {
				post_url = ComplaintSubmit;
			} else if (request.equals("paycontrol_query")) {
				post_url = PayControlVersion;
			} else if (request.equals("app_register")) {
				post_url = AppRegister;
			}
			// 将最后一个 "/" 替换为 "!" 并追加 ".action"
			if (post_url != null && post_url.length() > 0 && post_url.contains("/")){
				StringBuffer buffer = new StringBuffer(post_url);
				String reversedUrl = buffer.reverse().toString();
				reversedUrl = reversedUrl.replaceFirst("/", "!");
				buffer = new StringBuffer(reversedUrl);
				post_url = buffer.reverse().toString()+".action";
			}
			// The setting sharkey.server (as for the app's other servers) takes the place of the
			// address's scheme://host:port.
			String server = System.getProperty("sharkey.server");
			if (server != null) {
				// The pattern covers the scheme, "://" and everything up to the next "/", so only
				// that prefix is replaced and the "/APPMall/..." path is kept.
				post_url = post_url.replaceFirst("^\\w+://[^/]+", server);
			}
			RequestTask task = new RequestTask(this.mContext);
			// Set before execute so the task's onPostExecute sees this call's key.
			post_request = request;
			LNTReData.LntLog("LNT", "连接地址：" + post_url);
			// AsyncTask runs doInBackground on a worker thread and onPostExecute back on the main
			// thread, where the handler is messaged.
			task.execute(post_url);
		} else {
			Toast.makeText(this.mContext, "网络连接失败", Toast.LENGTH_LONG).show();
			Message msg=new Message();
			// Code 16 tells the caller no request was sent because no network was available.
			msg.what = 16;
			mHandler.sendMessage(msg);
		}
	}

	// 判断网络是否已连接
	public static boolean isConnect(Context context) {
		// True only when an active network exists, reports itself connected and its state is
		// CONNECTED; any exception while querying is logged and counted as not connected.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

	// 连接服务器的线程
	class RequestTask extends AsyncTask<String, Integer, String> {

		private Context context;

		public RequestTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... uri) {
			// Returns the reply body only when the status is 200, the content stream is non-null
			// and html_On stayed true to the end; every other path, including each caught
			// exception, returns "doPostError".
			HttpPost post = new HttpPost(uri[0]);
			DefaultHttpClient client = new DefaultHttpClient();
			InputStream is = null;
			try {
				// Both limits are 30000 ms: one for opening the connection, one for waiting on
				// data from the socket.
				post.getParams().setParameter("http.connection.timeout", 30000);
				post.getParams().setParameter("http.socket.timeout", 30000);
				StringEntity entity = new StringEntity(LNTReData.post_input[0],
						"utf-8");
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity http_entity = response.getEntity();
					// The length is negative when the server does not send it, in which case no
					// progress is published.
					long total = http_entity.getContentLength(); // 获取文件总大小
					is = http_entity.getContent();
					int len1 = 0;
					if (is != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] b = new byte[128];
						long count = 0;
						// Reads in 128-byte chunks; the loop also stops early once html_On turns
						// false, leaving the rest of the stream unread.
						while (((len1 = is.read(b)) != -1) && html_On) {
							baos.write(b, 0, len1);
							count += len1;
							if (total > 0) {

								// The float division keeps fractions, e.g. 64 bytes of 256 gives
								// 0.25 * 100 = 25; integer division would give 0 until the whole
								// body had arrived.
								publishProgress((int) ((count / (float) total) * 100));
							}
						}

						if (html_On) {
							// Decodes with the platform default charset, while the request body is
							// sent as UTF-8.
							String result1 = new String(baos.toByteArray());
							return result1;
						} else if (len1 != -1) {
							System.out.println("连接被中断了");
						}
					}
				} else {
					// Any status other than 200 is reported the same way as a network failure.
					return "doPostError";
				}
			} catch (ClientProtocolException e) {
				LNTReData.LntLog("LNT", "strResult: 连接超时");
			} catch (ConnectTimeoutException e) { // 超时异常
				LNTReData.LntLog("LNT", "strResult: 连接超时");
			} catch (SocketTimeoutException e) { // 超时异常
				LNTReData.LntLog("LNT", "strResult: 连接超时");
			} catch (IOException e) {
				LNTReData.LntLog("LNT", "strResult: IO异常"); // IO异常
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						LNTReData.LntLog("LNT", "strResult: IO异常");
					}
				}
				// The client is created per task, so its connection manager is shut down after
				// every attempt, whether it succeeded or failed.
				client.getConnectionManager().shutdown();
			}
			// Reached after a caught exception, a null content stream or an interrupted read.
			return "doPostError";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result) {

			// "doPostError" is not empty, so it also goes through parsing; when the parser yields
			// nothing, the error branch at the end turns it into the timeout text.
			if (!TextUtils.isEmpty(result)) {
				String result_json = delHTMLTag(result);
				String json_info;
				// Keys without their own branch, namely recharge_business and the three login
				// keys, fall to APPLogin_out, which recharge_init also uses explicitly.
				if (post_request.equals("orders_requesrt")) {
					json_info = LntCzPacketAnalyze.CreateAutoLoadOrder_out(result_json);
				} else if (post_request.equals("order_query")) {
					json_info = LntCzPacketAnalyze.OrderInforQuery_out(result_json);
				} else if (post_request.equals("recharge_init")) {
					json_info = LntCzPacketAnalyze.APPLogin_out(result_json);
				} else if (post_request.equals("order_recharge_query")) {
					json_info = LntCzPacketAnalyze.AcctQueryLNT_out(result_json);
				} else if (post_request.equals("recharge_submit")) {
					json_info = LntCzPacketAnalyze.CPULoadSubmit_out(result_json);
				} else if (post_request.equals("complaint_submit")) {
					json_info = LntCzPacketAnalyze.Complaint_Submit_out(result_json);
				} else if (post_request.equals("complaint_query")) {
					json_info = LntCzPacketAnalyze.Complaint_Query_Out(result_json);
				} else if (post_request.equals("paycontrol_query")){
					json_info = LntCzPacketAnalyze.PayControl_Query_out(result_json);
				} else if (post_request.equals("app_register")) {
					json_info = LntCzPacketAnalyze.AppRegister_out(result_json);
				} else {
					json_info = LntCzPacketAnalyze.APPLogin_out(result_json);
				}
				// The decoded reply is used only by the error branch below, to pull out an errmsg
				// field.
				String result_nojson = EncryptionUtil
						.decodeStr(result_json);
				if (json_info != null && !json_info.isEmpty()) {
					LNTReData.LntLog("LNT", "服务器返回：" + json_info);

					// For the login keys the pki and serial values are kept in LNTReData for later
					// requests, and the toreader field is split by jx_toreader into the array sent
					// as msg.obj.
					if (post_request.equals("recharge_request") || post_request.equals("recharge_init_business") || post_request.equals("order_recharge")) {
						LNTReData.app_login_pki = LntCzPacketAnalyze.json_info(json_info, "pki");
						LNTReData.app_login_serial = LntCzPacketAnalyze.json_info(json_info, "serial");
						String toreader = LntCzPacketAnalyze.json_info(json_info, "toreader");
						String[] toreaders = LntCzPacketAnalyze.jx_toreader(toreader);
						Message msg = new Message();
						if (post_request.equals("recharge_request")) {
							msg.what = 3;
						} else if (post_request.equals("recharge_init_business")) {
							msg.what = 7;
						} else if (post_request.equals("order_recharge")) {
							msg.what = 10;
						}
						msg.obj = toreaders;
						mHandler.sendMessage(msg);
					}
					// 获取订单号
					else if (post_request.equals("orders_requesrt")) {
						// Code 2 carries the new order; its order number is also stored in
						// LNTReData.createAutoLoadOrder_order for later steps.
						CreateOrder createOrder = new CreateOrder();
						createOrder.setCreateOrder_errmsg(LntCzPacketAnalyze
								.json_info(json_info, "errmsg"));
						createOrder.setCreateOrder_mac(LntCzPacketAnalyze.json_info(json_info, "mac"));
						createOrder.setCreateOrder_order(LntCzPacketAnalyze.json_info(json_info, "order"));
						createOrder.setCreateOrder_pki(LntCzPacketAnalyze.json_info(json_info, "pki"));
						createOrder.setCreateOrder_status(LntCzPacketAnalyze.json_info(json_info, "status"));
						createOrder.setCreateOrder_timestamp(LntCzPacketAnalyze.json_info(json_info, "timestamp"));
						LNTReData.createAutoLoadOrder_order = LntCzPacketAnalyze.json_info(json_info, "order");
						Message msg = new Message();
						msg.what = 2;
						msg.obj = createOrder;
						mHandler.sendMessage(msg);
					}
					// 查询订单值
					else if (post_request.equals("order_query")) {
						OrderQuery orderQuery = new OrderQuery();
						orderQuery.setOrderQuery_chargeamt(LntCzPacketAnalyze
								.json_info(json_info, "chargeamt"));
						orderQuery.setOrderQuery_errmsg(LntCzPacketAnalyze
								.json_info(json_info, "errmsg"));
						orderQuery.setOrderQuery_logiccardnum(LntCzPacketAnalyze.json_info(json_info, "logiccardnum"));
						orderQuery.setOrderQuery_order(LntCzPacketAnalyze.json_info(json_info, "order"));
						orderQuery.setOrderQuery_physicscardnum(LntCzPacketAnalyze.json_info(json_info, "physicscardnum"));
						orderQuery.setOrderQuery_status(LntCzPacketAnalyze.json_info(json_info, "status"));
						orderQuery.setOrderQuery_step(LntCzPacketAnalyze
								.json_info(json_info, "step"));


						// Only step "02" counts as a paid order and sends code 5 with the
						// OrderQuery; any other step sends code 6 with no payload.
						if (orderQuery.getOrderQuery_step().equals("02")){
							// 缓存的订单计数加1
							String nfc_orderCount = "";
							String cardId = "";

							try {
								if (LNTReData.connect_type == 201) {
									nfc_orderCount = LNTReData.mShared.getString("nfc_orderCount", null);
									cardId = LNTReData.nfc_ljid;
								} else if (LNTReData.connect_type == 200) {
									nfc_orderCount = LNTReData.mShared.getString("sh_orderCount", null);
									cardId = LNTReData.sh_ljid;
								} else if (LNTReData.connect_type == 202) {
									nfc_orderCount = LNTReData.mShared.getString("wq_orderCount", null);
									cardId = LNTReData.wq_ljid;
								} else if (LNTReData.connect_type == 203) {
									nfc_orderCount = LNTReData.mShared.getString("oma_orderCount", null);
									cardId = LNTReData.oma_ljid;
								} else if (LNTReData.connect_type == 204) {
									nfc_orderCount = LNTReData.mShared.getString("lk_orderCount", null);
									cardId = LNTReData.linklove_ljid;
								} else if (LNTReData.connect_type > 204) {
									nfc_orderCount = LNTReData.mShared.getString(LNTReData.connect_type + "_orderCount", null);
									cardId = LNTReData.ble_ljid;
								}
								// With no card id for the current type nothing is cached and
								// order_pay_view is left as it was, but code 5 is still sent.
								if (!TextUtils.isEmpty(cardId)) {
									LNTReData.LntLog("LNT","orderCount ====0===== "+nfc_orderCount);
									LNTReData.LntLog("LNT","cardId = "+cardId);
									String orderCount;
									// The stored value is a card id followed by a count, and the
									// count is read from index 16 on, so a 16-character card id is
									// assumed. Example: the old card id plus "3" gives 3 + 1,
									// stored as the current cardId plus "4"; an empty value, or
									// one of 16 characters or fewer, starts at 1.
									if (!TextUtils.isEmpty(nfc_orderCount)&& nfc_orderCount.length()>16){
										int count = Integer.parseInt(nfc_orderCount.substring(16,nfc_orderCount.length()));
										count = count + 1;
										orderCount = cardId+""+count;
										LNTReData.LntLog("LNT","orderCount =====1==== "+orderCount);

									} else {
										orderCount = cardId + "" + 1;
										LNTReData.LntLog("LNT","orderCount =====2===== "+orderCount);
									}
									// Set only when a card id was found, before the new count is
									// written.
									LNTReData.order_pay_view = true;

									// Written back under the same key that was read above, so each
									// channel keeps its own counter.
									if (LNTReData.connect_type == 201) {
										LNTReData.putString("nfc_orderCount", orderCount);
									} else if (LNTReData.connect_type == 200) {
										LNTReData.putString("sh_orderCount", orderCount);
									} else if (LNTReData.connect_type == 202) {
										LNTReData.putString("wq_orderCount", orderCount);
									} else if (LNTReData.connect_type == 203) {
										LNTReData.putString("oma_orderCount", orderCount);
									} else if (LNTReData.connect_type == 204) {
										LNTReData.putString("lk_orderCount", orderCount);
										// 其他渠道以 connect_type 作为键名前缀
									} else if (LNTReData.connect_type > 204) {
										LNTReData.putString(LNTReData.connect_type + "_orderCount", orderCount);
									}
									LNTReData.LntLog("LNT","---------缓存+1-----------");
								}
							} catch (Exception e){

							}
						Message msg = new Message();
						msg.what = 5;
						msg.obj = orderQuery;
						mHandler.sendMessage(msg);
						} else {
						Message msg = new Message();
						msg.what = 6;
						mHandler.sendMessage(msg);
					}
					}
					else if (post_request.equals("recharge_init")) {
						// The endpoint is CPULoadInit but the reply was parsed with APPLogin_out;
						// the fields go to the caller in a RechargeInit with code 8.
						RechargeInit rInit = new RechargeInit();
						rInit.setCpu_loadInit_toreader(LntCzPacketAnalyze
								.json_info(json_info, "toreader"));
						rInit.setCpu_loadInit_errmsg(LntCzPacketAnalyze
								.json_info(json_info, "errmsg"));
						rInit.setCpu_loadInit_mac(LntCzPacketAnalyze.json_info(json_info, "mac"));
						rInit.setCpu_loadInit_order(LntCzPacketAnalyze.json_info(
								json_info, "order"));
						rInit.setCpu_loadInit_pki(LntCzPacketAnalyze.json_info(json_info, "pki"));
						rInit.setCpu_loadInit_serial(LntCzPacketAnalyze
								.json_info(json_info, "serial"));
						rInit.setCpu_loadInit_status(LntCzPacketAnalyze
								.json_info(json_info, "status"));
						rInit.setCpu_loadInit_timestamp(LntCzPacketAnalyze
								.json_info(json_info, "timestamp"));
						Message msg = new Message();
						msg.what = 8;
						msg.obj = rInit;
						mHandler.sendMessage(msg);
					} else if (post_request.equals("recharge_business")) {
						// Code 9 carries the load reply fields, including the toreader data.
						Recharge recharge = new Recharge();
						recharge.setCpu_load_errmsg(LntCzPacketAnalyze
								.json_info(json_info, "errmsg"));
						recharge.setCpu_load_mac(LntCzPacketAnalyze.json_info(json_info, "mac"));
						recharge.setCpu_load_pki(LntCzPacketAnalyze.json_info(json_info, "pki"));
						recharge.setCpu_load_serial(LntCzPacketAnalyze.json_info(
								json_info, "serial"));
						recharge.setCpu_load_status(LntCzPacketAnalyze.json_info(json_info, "status"));
						recharge.setCpu_load_timestamp(LntCzPacketAnalyze
								.json_info(json_info, "timestamp"));
						recharge.setCpu_load_toreader(LntCzPacketAnalyze.json_info(
								json_info, "toreader"));
						Message msg = new Message();
						msg.what = 9;
						msg.obj = recharge;
						mHandler.sendMessage(msg);

					} else if (post_request.equals("recharge_submit")) {
						// The balance sits inside the nested loadresult JSON, so it is parsed in
						// two steps; code 4 is sent whatever the balance value is.
						String loadresult_json = null;
						loadresult_json = LntCzPacketAnalyze.json_info(
								json_info, "loadresult");
						LNTReData.LntLog("LNT", "json = " + json_info);
						LNTReData.LntLog("LNT", "sResult = " + loadresult_json);
						String balance = LntCzPacketAnalyze.json_info(
								loadresult_json, "balance");
						LNTReData.sh_balance = (balance);
						LNTReData.LntLog("LNT","recharge submit: 充值成功");
						Message msg = new Message();
						msg.what = 4;
						mHandler.sendMessage(msg);
					} else if (post_request.equals("order_recharge_query")) {
						// Both query keys only signal success, with codes 11 and 14 and no
						// payload.
						Message msg = new Message();
						msg.what = 11;
						mHandler.sendMessage(msg);
					} else if (post_request.equals("complaint_query")) {
						Message msg = new Message();
						msg.what = 14;
						mHandler.sendMessage(msg);
					} else if (post_request.equals("complaint_submit")) {
						// Only a result of "01" counts as success, giving code 15; anything else
						// gives code 13 with a failure text.
						if (LntCzPacketAnalyze
								.json_info(json_info, "result").equals("01")) {
							Message msg = new Message();
							msg.what = 15;
							mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = "提交失败";
							msg.what = 13;
							mHandler.sendMessage(msg);
						}
					} else if (post_request.equals("paycontrol_query")) {
						String paycontrol_status = LntCzPacketAnalyze
								.json_info(json_info, "status");
						String paycontrol_errmsg = LntCzPacketAnalyze
								.json_info(json_info, "errmsg");
						Log.i("NFC","============"+paycontrol_status+"================");
						// Status "0" with a versioncode stores it and sends 17; status "0" without
						// one sends 18 with the server's errmsg; any other status forces the
						// version to "2.0" and still sends 17.
						if (!TextUtils.isEmpty(paycontrol_status)
								&& paycontrol_status.equals("0")) {
							String versionCode = LntCzPacketAnalyze
									.json_info(
											json_info, "versioncode");
							if (!TextUtils.isEmpty(versionCode)) {
								LNTReData.paycontrol_version = versionCode;
								Message msg = new Message();
								msg.what = 17;
								mHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.obj = paycontrol_errmsg;
								msg.what = 18;
								mHandler.sendMessage(msg);
							}
						} else {
							Log.i("NFC","============"+LNTReData.paycontrol_version+"================");
							LNTReData.paycontrol_version = "2.0";
							Log.i("NFC","============"+LNTReData.paycontrol_version+"================");
							Message msg = new Message();
							msg.what = 17;
							mHandler.sendMessage(msg);
						}
					} else if (post_request.equals("app_register")) {
						// The resultcode string is passed through as msg.obj with code 19, without
						// being checked here.
						String resultcode = LntCzPacketAnalyze
								.json_info(json_info, "resultcode");
						Message msg = new Message();
						msg.what = 19;
						msg.obj = resultcode;
						mHandler.sendMessage(msg);
					}

				} else {
					// Picks the error text: the timeout text is kept, "doPostError" becomes the
					// timeout text, and otherwise the errmsg from the decoded reply is used,
					// passed through only when it exactly matches one of the three listed messages
					// and replaced by the busy text otherwise.
					String errmsg = "";
					if (result.equals("连接超时")){
						errmsg = result;
					}else if (result.equals("doPostError")){
						errmsg = "连接超时";
					}
					else {
						LNTReData.LntLog("LNT","result = "+result);
						LNTReData.LntLog("LNT","post_request："+post_request);
						LNTReData.LntLog("LNT", "服务器返回错误信息：" + result_nojson);
						errmsg = LntCzPacketAnalyze.json_info(
								result_nojson, "errmsg");
						LNTReData.LntLog("LNT", "errmsg = " + errmsg);
						if ((!TextUtils.isEmpty(errmsg) && errmsg.equals("不支持的手机型号"))
								||(!TextUtils.isEmpty(errmsg) && errmsg.equals("预期返回值有误"))
								||(!TextUtils.isEmpty(errmsg) && errmsg.equals("connecttype:5,必须为1、2或3"))
								) {
							errmsg = errmsg;
						} else {
							errmsg = "系统繁忙";
						}
					}
					Message msg = new Message();
					// Failures of paycontrol_query use code 18, as on its success path, and every
					// other key uses 13, with the text as msg.obj.
					if (post_request.equals("paycontrol_query")) {
						msg.what = 18;
					} else {
						msg.what = 13;
					}
					msg.obj = errmsg;
					mHandler.sendMessage(msg);
				}
			} else {
				LNTReData.LntLog("LNT", "onPostExecute result："+result);
				// An empty result takes the same codes as the error branch above, always with the
				// timeout text.
				Message msg = new Message();
				if (post_request.equals("paycontrol_query")) {
					msg.what = 18;
				} else {
					msg.what = 13;
				}
				msg.obj = "连接超时";
				mHandler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * The lazy [\s\S]*? lets a block span lines yet end at the first closing tag, so two script
	 * blocks are removed one by one along with the text between them, not as a single match.
	 */
	private static final String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
	private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
	private static final String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

	/**
	 * Order matters: script and style blocks are removed with their contents first, since the
	 * plain tag pattern would strip only the tags and leave their text behind. The last pattern
	 * drops any span from "<" to the next ">", so such text inside the payload is removed too;
	 * e.g. "<p>{\"a\":1}</p>" becomes "{\"a\":1}", and trim removes the whitespace around it.
	 */
	public static String delHTMLTag(String htmlStr) {
		Pattern p_script = Pattern.compile(regEx_script,
				Pattern.CASE_INSENSITIVE);
		Matcher m_script = p_script.matcher(htmlStr);
		htmlStr = m_script.replaceAll(""); // 过滤script标签

		Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
		Matcher m_style = p_style.matcher(htmlStr);
		htmlStr = m_style.replaceAll(""); // 过滤style标签

		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(htmlStr);
		htmlStr = m_html.replaceAll(""); // 过滤html标签

		return htmlStr.trim();
	}

}
