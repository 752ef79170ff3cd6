/*
 * Queries a stored-value balance, optionally with an extra record, over several device channels
 * chosen by typeCode, and reports it through BalanceCallbackInterface. queryBalance and
 * queryBleBalance store the caller's settings in fields, fill the zl_str command table, check
 * Bluetooth and then start a connection. Each asynchronous step reports back as a numbered Message
 * to the shared handler, which advances the flow, closes connections and calls onSuccess or
 * onFail. Messages 101 and 102 step through zl_str, using content as the cursor. Shared state
 * lives in static LNTReData fields, and onClose nulls activity so later messages are no longer
 * processed.
 */
package com.evvonix.rechargelibrary.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.symenia.quinticble.QuinticCallback;
import cn.symenia.quinticble.QuinticDevice;
import cn.symenia.quinticble.QuinticDeviceFactory;
import cn.symenia.quinticble.QuinticException;

import com.evvonix.connectfactorylibrary.ConnectReturnImpl;
import com.evvonix.rechargelibrary.util.ConnectImplUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.OMAUtil;
import com.evvonix.rechargelibrary.util.PayControl;
import com.evvonix.rechargelibrary.util.PowerUtil;
import com.evvonix.rechargelibrary.util.WatchUtil;
import com.evvonix.rechargelibrary.view.DialogCollections;
import com.evvonix.rechargelibrary.view.DialogListener;
import com.garbebex.sharkey.business.Business;

/**
 * 余额查询类
 */
public class Balance implements CloseCallbackInterface {

	/**
	 * context and activity are rebound on each queryBalance or queryBleBalance call; activity
	 * becomes null in onClose, and the handler and findDevice callbacks check for that before
	 * touching the UI.
	 */
	private Context context;
	private Activity activity;
	/**
	 * 业务交易标识
	 */
	private int typeCode;
	/**
	 * Address read from the "mac" preference for typeCode 200; an empty value makes findDevice
	 * scan without an address and ask the user to confirm the device found.
	 */
	private String MAC;
	private DialogWait mDialogWait;
	private DialogCollections mDialogShConnect;
	/**
	 * 是否需要对话框
	 */
	private boolean isShowing;
	/**
	 * When true, an extra command zl_str[5] is sent after the balance, and parseStr turns its
	 * reply into the value passed as the last argument of onSuccess.
	 */
	private boolean flag;

	/**
	 * Connection helper created anew for each query; the 204 and above-204 paths use it for state
	 * checks, closing and balance reads.
	 */
	private ConnectImplUtil mConnectImplUtil;
	public BalanceCallbackInterface balanceCallback;
	/**
	 * 查询指令集合
	 */
	public byte[][] zl_str = new byte[6][];
	/**
	 * 当前发送指令序号
	 */
	private int content = 1;
	/**
	 * 暂存余额，等待暂标识返回
	 */
	private String balanceRespond = "-";
	/**
	 * Every asynchronous step ends up here; messages that arrive after onClose only clear
	 * LNTReData.business.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (activity != null) {
				switch (msg.what) {
				case 101:
					LNTReData.LntLog("LNT", "上电成功");
					// The first command is sent with index 0, and its reply arrives as 102 with
					// content still 1, so the cursor already points at the next command.
					PowerUtil.Transmission(zl_str[0], handler, activity, context, "balance", 0);
					break;
				case 102:
					/**
					 * <p>
					 * 此处为下发指令，后判断最后需返回结果的指令
					 */
					int k;
					if (flag) { /*蓝牙手环需要暂标识*/
						k = 6;// 需要返回暂标识
					} else {
						k = 5;
					}
					// With flag false, k is 5: the replies to zl_str[0..3] each send
					// zl_str[content] and raise content from 1 to 5, and the reply seen with
					// content 5 answers zl_str[4] and sends nothing more. With flag true, k is 6,
					// so that reply also sends zl_str[5].
					if (content < k) {
						LNTReData.LntLog("LNT", "send  " + content);
						PowerUtil.Transmission(zl_str[content], handler, activity, context, "balance", content);
					}
					/**
					 * 
					 * @param  判断最后需返回结果的指令返回数据
					 */
					if (content == 5) {
						// The last four characters of the reply are dropped before
						// LNTReData.sh_log_cost parses the rest.
						String sw = (String) msg.obj;
						/*解析返回数据内容*/
						String respond = LNTReData.sh_log_cost(sw.substring(0, sw.length() - 4));
						if (!flag) {
							PowerUtil.PowerOff(context, handler, activity);
							balanceCallback.onSuccess("SUCCESS", respond, LNTReData.sh_ljid, null);
							LNTReData.LntLog("LNT", "余额" + respond);
							// The cursor goes back to 1 so a later query restarts the sequence at
							// zl_str[1].
							content = 1;
							mDialogWaitDismiss();
						} else {
							// The balance is parked and content moves to 6, so the next 102
							// carries the reply to zl_str[5] and reaches the branch below.
							balanceRespond = respond;
							content++;
						}
					} else if (flag && content == 6) {
						String sw = (String) msg.obj;
						// parseStr with "value" reads the text after '&' and returns null when it
						// is missing or malformed.
						String zbiao = parseStr(sw, "value", flag);
						PowerUtil.PowerOff(context, handler, activity);
						balanceCallback.onSuccess("SUCCESS", balanceRespond, LNTReData.sh_ljid, zbiao);
						LNTReData.LntLog("LNT", "余额" + balanceRespond);
						content = 1;
						mDialogWaitDismiss();
					} else {
						content++;
					}
					break;
				case 103:
					balanceCallback.onFail("查询失败");
					mDialogWaitDismiss();
					break;
				case 104:
					break;
				case 105:
					break;
				case 106:
					LNTReData.LntLog("LNT", "上电失败");
					mDialogWaitDismiss();
					balanceCallback.onFail("上电失败");
					break;
				case 109:
					try {
						OMAUtil.openCommunication();
						// Any exception while opening the OMA channel ends in a toast and a
						// failure callback.
						OMAUtil.getBalance(handler, flag);
					} catch (Exception e) {
						Toast.makeText(context, "此手机暂不支持该功能！", Toast.LENGTH_LONG).show();
						balanceCallback.onFail("查询失败");
					}
					break;
				// Posted by the Bluetooth-enable thread in setBluetooth. It resumes the flow for
				// typeCode 200, 202, 204 and above 204.
				case 209: /* 蓝牙已开启 */
					if (typeCode == 200) {// 手环
						findDevice(context, MAC);
					} else if (typeCode == 202) {
						mDialogWaitDismiss();
						WatchUtil.connectWatch(context, handler);
					} else if (typeCode == 204) {// linklove
						connectLinkLove();
					} else if (typeCode > 204) {
						mDialogWait.setTips("正在查询请稍候...");
						if (!mConnectImplUtil.connectState()) {
							connectBle(typeCode);
						} else {
							queryBleBalance(typeCode);
						}
					}
					break;
				case 301:
					// The watch balance is read only while LNTReData.business reports a Bluetooth
					// link; otherwise the user is asked to open the companion app.
					if (LNTReData.business.bleState()) {
						WatchUtil.getWatchBalance(handler, flag);
					} else {
						mDialogWaitDismiss();
						showStartAppDialog();
					}
					break;
				case 306:
					LNTReData.LntLog("LINK", "====余额查询成功====");
					mDialogWaitDismiss();
					// The balance is the text before the first '&' of msg.obj; the record is
					// parsed only when flag is set, so value stays null otherwise.
					String balance = parseStr((String) msg.obj, "balance", flag);
					String value = null;
					if (flag) {
						value = parseStr((String) msg.obj, "value", flag);
					}
					Business bs = LNTReData.business;
					// ljid defaults to wq_ljid, which the typeCode 202 path keeps; typeCodes 203,
					// 204 and above 204 swap in their own id after closing their connection.
					String ljid = LNTReData.wq_ljid;
					if (203 == typeCode) {
						OMAUtil.closeConnect();
						ljid = LNTReData.oma_ljid;
					} else if (204 == typeCode) {
						Log.i("LINK", "下电状态 = " + LNTReData.connectFactoryImpl.powerOff());
						closeLinklove();
						ljid = LNTReData.linklove_ljid;
					} else if (typeCode > 204) {
						Log.i("LINK", "下电状态 = " + LNTReData.connectFactoryImpl.powerOff());
						closeBle(typeCode);
						ljid = LNTReData.ble_ljid;
					}
					balanceCallback.onSuccess("SUCCESS", balance, ljid, value);
					break;
				case 307:
					mDialogWaitDismiss();
					Business b = LNTReData.business;
					// Releases the same connection per typeCode as the success branch, then
					// reports failure.
					if (203 == typeCode) {
						OMAUtil.closeConnect();
					} else if (204 == typeCode) {
						closeLinklove();
					} else if (typeCode > 204) {
						closeBle(typeCode);
					}
					balanceCallback.onFail("查询失败");
					break;
				default:
					break;
				}
			} else {
				// Once onClose has run there is no activity, so the result is ignored and the
				// shared watch handle is dropped.
				if (LNTReData.business != null) {
					LNTReData.business = null;
				}
			}
		}
	};
	/**
	 * 查询余额
	 * 
	 * @param activity
	 * @param context   上下文对象
	 * @param typeCode  业务标识，200：手环无电查询  202：握奇手环查询  203：OMA查询  204：linklove查询
	 * @param flag 是否同时获取暂标识
	 * @param isShowing true是需要对话框   false是没有对话框
	 * @param balanceCallback 业务回调
	 */
	public void queryBalance(Activity activity, Context context, int typeCode, boolean flag, boolean isShowing,
			BalanceCallbackInterface balanceCallback) {
		// The settings are kept in fields because the handler and dialog callbacks read them
		// later, after this method has returned.
		this.activity = activity;
		this.context = context;
		this.typeCode = typeCode;
		this.isShowing = isShowing;
		this.flag = flag;
		this.balanceCallback = balanceCallback;
		// Registers this instance as BalanceUtil.closeInterface, through which onClose can be
		// reached.
		BalanceUtil.closeInterface = this;
		mConnectImplUtil = new ConnectImplUtil();
		mDialogWait = new DialogWait(context);
		mDialogShConnect = new DialogCollections(context);
		LNTReData.quinticDeviceFactory = QuinticDeviceFactory.getInstance(context);
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);

		/**
		 * <p>
		 * 指令集合
		 */
		zl_str[0] = new byte[] { (byte) 0x00, (byte) 0xA4, 0x00, 0x00, 0X02, (byte) 0xDD, (byte) 0xF1 };
		zl_str[1] = new byte[] { (byte) 0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08 };
		zl_str[2] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1 };
		zl_str[3] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xAD, (byte) 0xF3 };
		zl_str[4] = new byte[] { (byte) 0x80, 0x5C, 0x00, 0x02, 0x04 };
		// zl_str[5] is filled only when flag is set; with flag false the handler stops after
		// zl_str[4] and never reads slot 5.
		if (flag) {// 是否需要获取暂标识
			zl_str[5] = new byte[] { 0x00, (byte) 0xB2, 0x18, 0x40, 0x00 };
		}

		if (typeCode == 200) {// 无电查询蓝牙
			// For typeCode 200 a missing saved address becomes "", which findDevice treats as a
			// scan without an address.
			MAC = LNTReData.mShared.getString("mac", "");
			if (TextUtils.isEmpty(MAC)) {
				MAC = "";
			}
			// A false result means the flow waits: if the user agrees to turn on Bluetooth,
			// message 209 resumes it.
			if (setBluetooth(activity, context)) {
				// A device cached in LNTReData by an earlier find skips scanning and powers on at
				// once.
				if (LNTReData.device == null) {
					findDevice(context, MAC);
				} else {
					mDialogWait.setTips("正在查询请稍候...");
					mDialogWaitShow();
					PowerUtil.PowerOn(context, handler, activity);
				}
			}
		} else if (typeCode == 202) { //握奇手环查询
			PayControl pay = new PayControl(context);
			// Because && short-circuits, the Bluetooth check and its dialog run only when
			// checkUpdateInfo passes.
			if (pay.checkUpdateInfo("com.garbebex.sharkeyII") && setBluetooth(activity, context)) {
				mDialogWait.setTips("正在查询请稍候...");
				mDialogWaitShow();
				if (LNTReData.business == null) {
					WatchUtil.connectWatch(context, handler);
				} else {
					if (LNTReData.business.bleState()) {
						WatchUtil.getWatchBalance(handler, flag);
					} else {
						mDialogWaitDismiss();
						showStartAppDialog();
					}
				}
			}
		} else if (typeCode == 203) {
			// The 203 path needs no Bluetooth check; an exception thrown by the connect call goes
			// straight to onFail.
			try {
				OMAUtil.connect(context, handler);
			} catch (Exception e) {
				balanceCallback.onFail("查询失败");
			}
		} else if (typeCode == 204) {
			LNTReData.LINKLOVE_MAC = LNTReData.mShared.getString("linklove_mac", "");
			// Without a saved address the 204 path fails at once, before any dialog is shown.
			if (TextUtils.isEmpty(LNTReData.LINKLOVE_MAC)) {
				balanceCallback.onFail("设备号不能为空");
				return;
			}
			if (setBluetooth(activity, context)) {
				mDialogWait.setTips("正在查询请稍候...");
				mDialogWaitShow();
				// An existing link skips reconnection and goes straight to power-on and the
				// balance read.
				if (!mConnectImplUtil.linkLoveConnectState()) {
					connectLinkLove();
				} else {
					queryBalance();
				}
			}
		}
	}

	/**
	 * 蓝牙是否打开
	 * 
	 * @param activity
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	private boolean setBluetooth(Activity activity, final Context context) {
		// Returns true only when the SDK level is at least 18 and an adapter exists and is already
		// on; in every other case it returns false, after either a toast or a confirmation dialog.
		final BluetoothManager btManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothAdapter mBluetoothAdapter = btManager.getAdapter();
		int ver = LNTReData.getSDKVersionNumber();
		// 判断系统版本,不支持抛出提示信息
		if (ver < 18) {
			showToast(context, "此功能要求 Android 4.3以上版本");
			return false;
		}
		// 判断是否支持蓝牙,不支持抛出提示信息
		if (mBluetoothAdapter == null) {
			showToast(context, "该设备不支持蓝牙");
			return false;
		}
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			return true;
		} else {
			// 判断是否开启了蓝牙
			if (!mBluetoothAdapter.isEnabled()) {
				mDialogShConnect.setDialogText("手环查询余额必须开启手机蓝牙，是否允许?");
				mDialogShConnect.setDialogListener(new DialogListener() {

					@Override
					public void negative() {
						// Declining ends the query with a failure callback.
						balanceCallback.onFail("手环连接失败");
					}

					@Override
					public void positive(Object... value) {
						mDialogWait.setTips("正在开启蓝牙...");
						mDialogWaitShow();
						/* 开启蓝牙*/
						mBluetoothAdapter.enable();
						// The worker thread polls isEnabled until the adapter reports on, then
						// posts 209 so the handler continues the flow for the current typeCode.
						new Thread(new Runnable() {

							@Override
							public void run() {
								BluetoothManager btManager = (BluetoothManager) activity
										.getSystemService(Context.BLUETOOTH_SERVICE);
								BluetoothAdapter ba = btManager.getAdapter();
								do {
									LNTReData.LntLog("LNT", "isopen = " + ba.isEnabled());
								} while (!ba.isEnabled());
								LNTReData.LntLog("LNT", "msg.what = 202");
								/**
								 * <p>
								 * 蓝牙开启后跳转到设置业务查询状态
								 */
								Message msg = new Message();
								msg.what = 209;
								handler.sendMessage(msg);
							}
						}).start();
					}
				});
				if (mDialogShConnect != null && !mDialogShConnect.isShowing()) {
					mDialogShConnect.show();
				}
			}
			return false;
		}
	}

	/**
	 *
	 * 手环无电查询
	 * 
	 * @param activity
	 * @param context
	 * @param typeCode 业务标识
	 * @param flag 是否同时获取暂标识
	 * @param isShowing true是需要对话框   false是没有对话框
	 * @param balanceCallback 返回值
	 */
	public void queryBleBalance(Activity activity, Context context, int typeCode, boolean flag, boolean isShowing,
			BalanceCallbackInterface balanceCallback) {
		// Same setup as queryBalance but without the QuinticDeviceFactory lookup; the handler
		// closes the link and picks ble_ljid only when typeCode is above 204.
		this.activity = activity;
		this.context = context;
		this.typeCode = typeCode;
		this.isShowing = isShowing;
		this.flag = flag;
		this.balanceCallback = balanceCallback;
		BalanceUtil.closeInterface = this;
		mConnectImplUtil = new ConnectImplUtil();
		mDialogWait = new DialogWait(context);
		mDialogShConnect = new DialogCollections(context);
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);

		/**
		 * <p>
		 * 指令集合
		 */
		zl_str[0] = new byte[] { (byte) 0x00, (byte) 0xA4, 0x00, 0x00, 0X02, (byte) 0xDD, (byte) 0xF1 };
		zl_str[1] = new byte[] { (byte) 0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08 };
		zl_str[2] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD, (byte) 0xF1 };
		zl_str[3] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xAD, (byte) 0xF3 };
		zl_str[4] = new byte[] { (byte) 0x80, 0x5C, 0x00, 0x02, 0x04 };
		if (flag) {// 是否需要获取暂标识
			zl_str[5] = new byte[] { 0x00, (byte) 0xB2, 0x18, 0x40, 0x00 };
		}
		if (setBluetooth(activity, context)) {
			mDialogWait.setTips("正在查询请稍候...");
			mDialogWaitShow();
			if (!mConnectImplUtil.connectState()) {
				connectBle(typeCode);
			} else {
				queryBleBalance(typeCode);
			}
		}
	}

	/**
	 * 发现手环
	 * 
	 * @param context 
	 * @param mac    设备的MAC地址
	 */
	public void findDevice(final Context context, String mac) {
		LNTReData.LntLog("LNT", "连接手环    MAC：" + mac);
		mDialogWait.setTips("正在连接手环...");
		mDialogWaitShow();
		// Each outcome is moved onto the UI thread with activity.runOnUiThread, and is skipped
		// once onClose has cleared activity.
		QuinticCallback<QuinticDevice> callback = new QuinticCallback<QuinticDevice>() {
			@Override
			public void onComplete(final QuinticDevice result) {
				super.onComplete(result);
				if (activity != null) {
					LNTReData.device = result;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Branches on the MAC field, not the mac argument. With no saved
							// address the found device blinks and the user must confirm it before
							// its address is saved under "mac" and power-on starts; declining
							// scans again.
							if (TextUtils.isEmpty(MAC)) { /*mac地址为空*/
								led_show(activity, LNTReData.device);
								mDialogWaitDismiss();
								mDialogShConnect.setDialogListener(new DialogListener() {
									@Override
									public void negative() {
										findDevice(context, ""); /*重新寻找手环*/
									}

									@Override
									public void positive(Object... value) {
										mDialogWait.setTips("正在查询请稍候...");
										mDialogWaitShow();
										LNTReData.MAC = LNTReData.device.getAddress().trim();
										LNTReData.putString("mac", LNTReData.MAC);
										PowerUtil.PowerOn(context, handler, activity);
									}
								});
								mDialogShConnect.setDialogText("您的手环是否已经点亮?");
								if (mDialogShConnect != null && !mDialogShConnect.isShowing()) {
									mDialogShConnect.show();
								}
							} else {
								mDialogWait.setTips("正在查询请稍候...");
								mDialogWaitShow();
								// A known address is saved again from the found device, and
								// power-on starts without asking.
								LNTReData.MAC = LNTReData.device.getAddress().trim();
								LNTReData.putString("mac", LNTReData.MAC);
								PowerUtil.PowerOn(context, handler, activity);
							}
						}
					});
				}
			}

			@Override
			public void onError(final QuinticException e) {
				super.onError(e);
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mDialogWaitDismiss();
							mDialogShConnect.setDialogText("连接超时是否重新连接?");
							mDialogShConnect.setDialogListener(new DialogListener() {
								@Override
								public void negative() {/* 取消 */
									mDialogWaitDismiss();
									balanceCallback.onFail("手环连接失败");
								}

								@Override
								public void positive(Object... value) { /* 重新连接 */
									// Retrying uses the MAC field, so a saved address is searched
									// for again.
									findDevice(context, MAC);
								}
							});
							if (mDialogShConnect != null && !mDialogShConnect.isShowing()) {
								mDialogShConnect.show();
							}
						}
					});
				}
			}
		};
		// A null or empty mac scans without an address filter.
		if (mac != null && !mac.isEmpty()) {
			LNTReData.quinticDeviceFactory.findDevice(mac, callback);
		} else {
			LNTReData.quinticDeviceFactory.findDevice(callback);
		}
	}

	/**
	 * 手环LED闪烁
	 * 
	 * @param activity
	 * @param device
	 */
	private void led_show(final Activity activity, QuinticDevice device) {
		// Flashes the device LED so the user can pick it out; each callback posts an empty
		// Runnable, so the outcome is not acted on.
		device.flashLed(new QuinticCallback<Void>() {

			@Override
			public void onError(final QuinticException e) {
				super.onError(e);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});
			}

			@Override
			public void onComplete(final Void result) {
				super.onComplete(result);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});

			}

			@Override
			public void onProgress(final int progress) {
				super.onProgress(progress);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});
			}
		});
	}

	/**
	 * Toast提示信息类
	 * 
	 * @param context
	 * @param tvlog
	 */
	private void showToast(Context context, String tvlog) {
		Toast.makeText(context, tvlog, Toast.LENGTH_LONG).show();
	}

	/**
	 * 
	 * 关闭对话框
	 */
	private void mDialogWaitDismiss() {
		// Both dialog helpers do nothing when isShowing is false, so a query without dialogs runs
		// the same flow silently.
		if (isShowing) {
			if (mDialogWait.isShowing()) {
				mDialogWait.dismiss();
			}
		}
	}

	/**
	 * 
	 * 显示对话框
	 */
	private void mDialogWaitShow() {
		if (isShowing) {
			if (!mDialogWait.isShowing()) {
				mDialogWait.show();
			}
		}
	}

	/**
	 * 
	 * 字符串处理
	 * 
	 * @param String
	 * @param String
	 * @param boolean
	 * @return
	 */
	private String parseStr(String str, String type, boolean flag) {
		// Worked example for "value": if the part after '&' is "xxxxxx12340AFF109000", it ends in
		// "9000", characters 6 to 9 give "1234", and the hex pairs 0A, FF and 10 give 10, 255 and
		// 16, so the result is "1234&10&255&16".
		String result = "-";
		try {
			String sub;
			// The type is matched with endsWith, so it must end in "balance" or "value"; any other
			// type returns "-".
			if (type.endsWith("balance")) {
				String[] substr = str.split("&");
				sub = substr[0];
				result = sub;
			} else if (type.endsWith("value")) {
				String tmp = str.split("&")[1];
				String sub90 = tmp.substring(tmp.length() - 4, tmp.length());
				if (sub90.equals("9000")) {
					String zhanbiao2 = tmp.substring(6, 10);
					String zbshu = tmp.substring(10, 12);
					String zbshu10 = Integer.parseInt(zbshu, 16) + "";
					String yushu = tmp.substring(12, 14);
					String yushu10 = Integer.parseInt(yushu, 16) + "";
					String chushu = tmp.substring(14, 16);
					String chushu10 = Integer.parseInt(chushu, 16) + "";
					String zhanbiao = zhanbiao2 + "&" + zbshu10 + "&" + yushu10 + "&" + chushu10;
					result = zhanbiao;
				} else {
					// A reply that does not end in "9000" yields null, as does any exception from
					// a missing '&', a short string or a non-hex pair.
					result = null;
				}
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * 
	 * 提示打开握奇穿戴APP
	 */
	private void showStartAppDialog() {
		mDialogShConnect.setDialogText("握奇手环未连接,是否打开握奇穿戴APP连接手环?");
		mDialogShConnect.setDialogListener(new DialogListener() {

			@Override
			public void negative() {
				// Declining drops the shared watch handle, so the next 202 query connects again
				// through WatchUtil.connectWatch.
				LNTReData.business = null;
			}

			@Override
			public void positive(Object... value) {
				WatchUtil.startWatchApp(context);
			}
		});
		if (mDialogShConnect != null && !mDialogShConnect.isShowing()) {
			mDialogShConnect.show();
		}
	}

	/**
	 * 连接linklove
	 */
	private void connectLinkLove() {
		LNTReData.LntLog("LINK", "连接状态："
				+ ((Boolean) LNTReData.connectFactoryImpl.getConnectState()).booleanValue());
		// On success the connected address is saved under "linklove_mac" and the no-argument
		// queryBalance powers on; on failure the user can retry as often as wanted or end with
		// onFail.
		LNTReData.connectFactoryImpl.connection(context, LNTReData.LINKLOVE_MAC, new ConnectReturnImpl() {

			@Override
			public void connectResult(boolean flag, String connectMac) {
				if (flag) {
					LNTReData.putString("linklove_mac", connectMac);
					queryBalance();
				} else {
					mDialogWaitDismiss();
					mDialogShConnect.setDialogText("手环连接失败是否重连");
					mDialogShConnect.setDialogListener(new DialogListener() {

						@Override
						public void negative() {
							balanceCallback.onFail("连接手环失败");
						}

						@Override
						public void positive(Object... value) {
							connectLinkLove();
						}
					});
					if (mDialogShConnect != null && !mDialogShConnect.isShowing()) {
						mDialogShConnect.show();
					}
				}
			}
		});
	}

	/**
	 * 连接蓝牙
	 */
	private void connectBle(final int typeCode) {
		LNTReData.LntLog("LINK", "连接状态："
				+ ((Boolean) LNTReData.connectFactoryImpl.getConnectState()).booleanValue());
		// The address preference key is built from typeCode, so typeCode 205 reads and writes
		// "205_mac".
		LNTReData.connectFactoryImpl.connection(context, LNTReData.mShared.getString(typeCode + "_mac", ""),
				new ConnectReturnImpl() {

					@Override
					public void connectResult(boolean flag, String connectMac) {
						if (flag) {
							LNTReData.putString(typeCode + "_mac", connectMac);
							queryBleBalance(typeCode);
						} else {
							mDialogWaitDismiss();
							mDialogShConnect.setDialogText("手环连接失败是否重连");
							mDialogShConnect.setDialogListener(new DialogListener() {

								@Override
								public void negative() {
									balanceCallback.onFail("连接手环失败");
								}

								@Override
								public void positive(Object... value) {
									connectBle(typeCode);
								}
							});
							if (mDialogShConnect != null && !mDialogShConnect.isShowing()) {
								mDialogShConnect.show();
							}
						}
					}
				});
	}

	/**
	 * 下电关闭链接
	 */
	private void closeLinklove() {
		Log.i("LINK", "LNTReData.closeConnect = " + LNTReData.closeConnect);
		// Closing depends on the shared LNTReData.closeConnect switch; when it is false the link
		// stays open after a query.
		if (LNTReData.closeConnect) {
			mConnectImplUtil.closeLinkLoveConnect(context);
		}
	}

	/**
	 * 关闭蓝牙
	 */
	private void closeBle(int typeCode) {
		if (LNTReData.closeConnect) {
			mConnectImplUtil.closeConnect(context, typeCode);
		}
	}

	/**
	 * Any message here reports a 204 power-on failure; the connection is closed and onFail is
	 * called on the handler's thread instead of the worker thread.
	 */
	private Handler powerOn = new Handler() {
		public void handleMessage(Message msg) {
			mDialogWaitDismiss();
			mConnectImplUtil.closeLinkLoveConnect(context);
			balanceCallback.onFail("上电失败");
		};
	};

	/**
	 * 
	 * 获取余额
	 */
	private void queryBalance() {
		// Power-on runs on a worker thread. A true result hands the main handler to getBalance, a
		// false result closes the link and signals powerOn, and a null result makes neither call.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Object result = LNTReData.connectFactoryImpl.powerOn();
				LNTReData.LntLog("LINK", "上电是否成功：" + result);
				if (result != null) {
					boolean powerOnFlag = (boolean) result;
					if (powerOnFlag) {
						mConnectImplUtil.getBalance(handler, powerOnFlag);
					} else {
						if (mConnectImplUtil.linkLoveConnectState()) {
							mConnectImplUtil.closeLinkLoveConnect(context);
						}
						Message msg = new Message();
						powerOn.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * 
	 * 无电查询蓝牙余额
	 */
	private void queryBleBalance(final int typeCode) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Object result = LNTReData.connectFactoryImpl.powerOn();
				LNTReData.LntLog("LINK", "上电是否成功：" + result);
				if (result != null) {
					boolean powerOnFlag = (boolean) result;
					if (powerOnFlag) {
						mConnectImplUtil.getBleBalance(handler, powerOnFlag, typeCode);
					} else {
						if (mConnectImplUtil.connectState()) {
							mConnectImplUtil.closeConnect(context, typeCode);
						}
						Message msg = new Message();
						// typeCode travels in msg.what so powerOnHandler knows which connection to
						// close.
						msg.what = typeCode;
						powerOnHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	private Handler powerOnHandler = new Handler() {
		public void handleMessage(Message msg) {
			mDialogWaitDismiss();
			mConnectImplUtil.closeConnect(context, msg.what);
			if (balanceCallback != null) {
				balanceCallback.onFail("上电失败");
			}
		}
	};

	/**
	 * 
	 * Activity关闭回调
	 */
	@Override
	public void onClose() {
		// Clearing activity makes the handler and the findDevice callbacks ignore later results;
		// dropping the cached device and watch handle makes the next query find and connect
		// afresh.
		activity = null;
		if (LNTReData.business != null) {
			LNTReData.business = null;
		}
		if (LNTReData.device != null) {
			LNTReData.device = null;
		}
		LNTReData.LntLog("LNT", "activity  close ");
	}
}
