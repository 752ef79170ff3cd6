/*
 * Reads a wearable device's stored records over Bluetooth and returns them to a
 * RecordCallbackInterface, either as a list of maps or as a failure message. queryRecord picks one
 * of four connection paths by typeCode, and queryBleRecord uses the connection factory held in
 * LNTReData; every path ends in a power-on step. Replies then come back as Message codes to the
 * handler, which drives the rest of the flow. On the 200 path the handler sends the sixteen
 * commands in zl_str one by one, using the content counter, and builds the result with
 * getListItems from arrays shared in LNTReData. Static fields of LNTReData and
 * RecordUtil.closeInterface carry state between calls, and onClose nulls the activity so that late
 * messages are dropped.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecordUtil.closeInterface is pointed at this instance by both public query methods, so onClose
 * reaches it.
 */
@SuppressWarnings("unchecked")
public class Record implements CloseCallbackInterface {
	/** 发送的指令 */
	public byte[][] zl_str = new byte[30][];
	private Activity activity;
	private String MAC;
	/** 发送了几条指令 */
	private int content = 1;
	private List<Map<String, Object>> list_record;
	/**
	 * Most success and failure paths call this without a null check, so callers must pass a
	 * non-null callback.
	 */
	public RecordCallbackInterface recordCallback;
	private Context context;
	private ConnectImplUtil mConnectImplUtil;
	/**
	 * The handler reads this again in cases 308, 309 and 209 to choose cleanup or which connection
	 * to retry.
	 */
	private int typeCode; // 设备类型
	/**
	 * When false, mDialogWaitShow and mDialogWaitDismiss do nothing, so the query runs without a
	 * wait dialog.
	 */
	private boolean isShowing;
	/**
	 * One yes/no dialog serves every prompt; each use sets new text and a new listener before
	 * show, replacing the previous listener.
	 */
	private DialogCollections mDialogShConnect;
	private DialogWait mDialogWait;

	public Record() {
	}

	/**
	 * 查询充值记录，根据 typeCode 选择手环、握奇手环、OMA 或 LinkLove 设备进行查询，结果通过 recordCallback 返回
	 */
	public void queryRecord(final Activity activity, final Context context, final int typeCode, boolean isShowing,
			final RecordCallbackInterface recordCallback) {
		// Every call overwrites these fields, so a second call made before the first finishes
		// changes the callback and dialogs the handler uses.
		this.activity = activity;
		this.context = context;
		this.typeCode = typeCode;
		this.isShowing = isShowing;
		this.recordCallback = recordCallback;
		// This registration lets onClose null the activity when the host closes, after which the
		// handler drops every message.
		RecordUtil.closeInterface = this;
		mDialogWait = new DialogWait(context);
		mConnectImplUtil = new ConnectImplUtil();
		mDialogShConnect = new DialogCollections(context);
		// These are stored in LNTReData statics because findDevice and LNTReData.putString use
		// them later.
		LNTReData.quinticDeviceFactory = QuinticDeviceFactory.getInstance(context);
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
		// The table is rebuilt on each call. The handler sends index 0 on message 101 and indices
		// 1 to 15 as replies arrive.
		zl_str[0] = new byte[] { 0, -92, 0, 0, 2, -35, -15 };
		zl_str[1] = new byte[] { 0, -80, -107, 8, 8 };
		zl_str[2] = new byte[] { 0, -92, 0, 0, 2, -35, -15 };
		zl_str[3] = new byte[] { 0, -92, 0, 0, 2, -83, -13 };
		zl_str[4] = new byte[] { 0, -78, 1, -60, 0 };
		zl_str[5] = new byte[] { 0, -78, 2, -60, 0 };
		zl_str[6] = new byte[] { 0, -78, 3, -60, 0 };
		zl_str[7] = new byte[] { 0, -78, 4, -60, 0 };
		zl_str[8] = new byte[] { 0, -78, 5, -60, 0 };
		zl_str[9] = new byte[] { 0, -78, 6, -60, 0 };
		zl_str[10] = new byte[] { 0, -78, 7, -60, 0 };
		zl_str[11] = new byte[] { 0, -78, 8, -60, 0 };
		zl_str[12] = new byte[] { 0, -78, 9, -60, 0 };
		zl_str[13] = new byte[] { 0, -78, 10, -60, 0 };
		zl_str[14] = new byte[] { 0, -78, 11, -60, 0 };
		zl_str[15] = new byte[] { 0, -78, 12, -60, 0 };
		if (200 == typeCode) {
			// An empty saved "mac" makes findDevice scan for any device and ask the user to
			// confirm it through the flashing LED.
			MAC = LNTReData.mShared.getString("mac", "");
			// 成功返回true 失败返回dialog提示用户是否开启
			if (setBluetooth(activity, context)) {
				// A device cached by an earlier run skips the search and goes straight to
				// power-on; onClose clears the cache.
				if (null == LNTReData.device) {// 判断是否是首次进行充值操作
					findDevice(context, MAC);
				} else {
					mDialogWait.setTips("正在查询请稍候...");
					mDialogWaitShow();
					PowerUtil.PowerOn(context, handler, activity);
				}
			}
		} else if (202 == typeCode) {
			if (new PayControl(context).checkUpdateInfo("com.garbebex.sharkeyII")) {
				if (setBluetooth(activity, context)) {
					// With no business object, the code connects first. Handler case 301 then
					// reads the records, and case 302 reports the connection failure.
					if (null == LNTReData.business) {// 判断是否是首次进行记录查询操作
						mDialogWait.setTips("正在查询请稍候...");
						mDialogWaitShow();
						WatchUtil.connectWatch(context, handler);
					} else {
						// If the business object exists but bleState is false, the user is asked
						// to open the watch app instead of querying.
						if (LNTReData.business.bleState()) {
							mDialogWait.setTips("正在查询请稍候...");
							mDialogWaitShow();
							WatchUtil.getWatchRecord(handler);
						} else {
							mDialogWaitDismiss();
							showStartAppDialog();
						}
					}
				}
			}
		} else if (203 == typeCode) {
			// OMAUtil.connect reports back to the handler, where case 109 opens communication and
			// reads records. Any exception here is reported as the phone not supporting the
			// feature.
			try {
				mDialogWait.setTips("正在查询请稍候...");
				mDialogWaitShow();
				OMAUtil.connect(context, handler);
			} catch (Exception e) {
				mDialogWaitDismiss();
				Toast.makeText(context, "此手机暂不支持该功能", Toast.LENGTH_LONG).show();
				recordCallback.onFail("此手机暂不支持该功能");
			}
		} else if (204 == typeCode) {
			LNTReData.LINKLOVE_MAC = LNTReData.mShared.getString("linklove_mac", "");
			// Without a saved "linklove_mac" the query fails at once, with no dialog shown.
			if (TextUtils.isEmpty(LNTReData.LINKLOVE_MAC)) {
				recordCallback.onFail("设备号不能为空");
				return;
			}
			// An open connection is reused; otherwise connectLinkLove connects first and calls
			// queryRecord on success.
			if (!mConnectImplUtil.linkLoveConnectState()) {
				connectLinkLove();
			} else {
				queryRecord();
			}
		}
	}

	/**
	 * Serves other device types through the connection factory, with the MAC saved under the key
	 * typeCode + "_mac", for example "205_mac" for typeCode 205. Unlike queryRecord, it does not
	 * set quinticDeviceFactory.
	 */
	public void queryBleRecord(Activity activity, Context context, int typeCode, boolean isShowing,
			RecordCallbackInterface recordCallback) {
		this.activity = activity;
		this.context = context;
		this.typeCode = typeCode;
		this.isShowing = isShowing;
		this.recordCallback = recordCallback;
		RecordUtil.closeInterface = this;
		mDialogWait = new DialogWait(context);
		mConnectImplUtil = new ConnectImplUtil();
		mDialogShConnect = new DialogCollections(context);
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
		zl_str[0] = new byte[] { 0, -92, 0, 0, 2, -35, -15 };
		zl_str[1] = new byte[] { 0, -80, -107, 8, 8 };
		zl_str[2] = new byte[] { 0, -92, 0, 0, 2, -35, -15 };
		zl_str[3] = new byte[] { 0, -92, 0, 0, 2, -83, -13 };
		zl_str[4] = new byte[] { 0, -78, 1, -60, 0 };
		zl_str[5] = new byte[] { 0, -78, 2, -60, 0 };
		zl_str[6] = new byte[] { 0, -78, 3, -60, 0 };
		zl_str[7] = new byte[] { 0, -78, 4, -60, 0 };
		zl_str[8] = new byte[] { 0, -78, 5, -60, 0 };
		zl_str[9] = new byte[] { 0, -78, 6, -60, 0 };
		zl_str[10] = new byte[] { 0, -78, 7, -60, 0 };
		zl_str[11] = new byte[] { 0, -78, 8, -60, 0 };
		zl_str[12] = new byte[] { 0, -78, 9, -60, 0 };
		zl_str[13] = new byte[] { 0, -78, 10, -60, 0 };
		zl_str[14] = new byte[] { 0, -78, 11, -60, 0 };
		zl_str[15] = new byte[] { 0, -78, 12, -60, 0 };
		if (!mConnectImplUtil.connectState()) {
			connectBle(typeCode);
		} else {
			queryBleRecord(typeCode);
		}
	}

	/**
	 * Connects to the saved MAC, or to an empty string if none is saved. On success it saves the
	 * returned mac under the same key, so the next query reconnects to it. On failure, the
	 * dialog's yes button calls this method again, so retries happen only when the user taps.
	 */
	private void connectBle(final int typeCode) {
		mDialogWaitShow();
		LNTReData.connectFactoryImpl.connection(context,
				LNTReData.mShared.getString(typeCode + "_mac", ""), new ConnectReturnImpl() {

					@Override
					public void connectResult(boolean result, String mac) {
						if (result) {
							Log.i("LINK", "=======查询记录  手环连接成功========");
							LNTReData.putString(typeCode + "_mac", mac);
							queryBleRecord(typeCode);
						} else {
							mDialogWaitDismiss();
							mDialogShConnect.setDialogText("手环连接失败是否重连");
							mDialogShConnect.setDialogListener(new DialogListener() {

								@Override
								public void positive(Object... params) {
									connectBle(typeCode);
								}

								@Override
								public void negative() {
									if (recordCallback != null) {
										recordCallback.onFail("连接手环失败");
									}
								}
							});
							mDialogShConnect.show();
						}
					}
				});
	}

	/**
	 * Works like connectBle for path 204: it saves the MAC under "linklove_mac" and then goes on
	 * with queryRecord().
	 */
	private void connectLinkLove() {
		mDialogWaitShow();
		LNTReData.connectFactoryImpl.connection(context, LNTReData.LINKLOVE_MAC, new ConnectReturnImpl() {

			@Override
			public void connectResult(boolean result, String mac) {
				if (result) {
					Log.i("LINK", "=======查询记录  手环连接成功========");
					LNTReData.putString("linklove_mac", mac);
					queryRecord();
				} else {
					mDialogWaitDismiss();
					mDialogShConnect.setDialogText("手环连接失败是否重连");
					mDialogShConnect.setDialogListener(new DialogListener() {

						@Override
						public void positive(Object... params) {
							connectLinkLove();
						}

						@Override
						public void negative() {
							recordCallback.onFail("连接手环失败");
						}
					});
					mDialogShConnect.show();
				}
			}
		});
	}

	/**
	 * A null or empty MAC scans for any device; otherwise only that address is searched. Results
	 * are moved to the UI thread with runOnUiThread, and they are ignored once onClose has nulled
	 * the activity.
	 */
	public void findDevice(final Context context, String deviceMAC) {
		LNTReData.LntLog("LNT", "连接手环" + "    MAC：" + deviceMAC);
		mDialogWait.setTips("正在连接手环...");
		mDialogWaitShow();
		QuinticCallback<QuinticDevice> callback = new QuinticCallback<QuinticDevice>() {

			@Override
			public void onComplete(final QuinticDevice value) {
				super.onComplete(value);
				if (activity != null) {
					// The device is cached before any UI work, so a later query skips the search.
					LNTReData.device = value;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// An empty saved MAC means this is the first pairing. The found device
							// flashes its LED and the user is asked whether it lit: yes saves its
							// address as "mac" and powers on, and no searches again with an empty
							// MAC.
							if (TextUtils.isEmpty(MAC)) {
								led_show(activity, LNTReData.device);
								mDialogWaitDismiss();
								mDialogShConnect.setDialogListener(new DialogListener() {
									@Override
									public void positive(Object... params) {
										mDialogWait.setTips("正在查询请稍候...");
										mDialogWaitShow();
										LNTReData.MAC = LNTReData.device.getAddress().trim();
										LNTReData.putString("mac", LNTReData.MAC);
										PowerUtil.PowerOn(context, handler, activity);
									}

									@Override
									public void negative() {
										findDevice(context, "");
									}
								});
								mDialogShConnect.setDialogText("您的手环是否已经点亮?");
								mDialogShConnect.show();
							} else {
								// With a known MAC, the trimmed address is saved and power-on
								// starts at once; handler cases 101 and 106 deal with power-on
								// success and failure.
								mDialogWait.setTips("正在查询请稍候...");
								mDialogWaitShow();
								LNTReData.MAC = LNTReData.device.getAddress().trim();
								LNTReData.putString("mac", LNTReData.MAC);
								PowerUtil.PowerOn(context, handler, activity);
							}
						}
					});
				}
			}

			@Override
			public void onError(QuinticException e) {
				super.onError(e);
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mDialogWaitDismiss();
							mDialogShConnect.setDialogText("连接超时是否重新连接?");
							mDialogShConnect.setDialogListener(new DialogListener() {

								@Override
								public void positive(Object... params) {
									// The retry uses the saved MAC field, so a failed first-time
									// scan retries as a scan for any device.
									findDevice(context, MAC);
								}

								@Override
								public void negative() {
									mDialogWaitDismiss();
									recordCallback.onFail("手环连接失败");
								}
							});
							mDialogShConnect.show();
						}
					});
				}
			}
		};
		// 搜索设备
		if (null == deviceMAC || deviceMAC.isEmpty()) {
			LNTReData.quinticDeviceFactory.findDevice(callback);
		} else {
			LNTReData.quinticDeviceFactory.findDevice(deviceMAC, callback);
		}

	}

	/** 让找到的手环闪灯 */
	private void led_show(final Activity activity, QuinticDevice device) {
		// Only the flashLed request matters here. Its progress, completion and error callbacks
		// post empty runnables, so the user's answer in the dialog decides what happens next.
		device.flashLed(new QuinticCallback<Void>() {
			@Override
			public void onProgress(int progress) {
				super.onProgress(progress);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onComplete(Void value) {
				super.onComplete(value);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onError(QuinticException e) {
				super.onError(e);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});

			}
		});

	}

	@SuppressLint("NewApi")
	private boolean setBluetooth(Activity act, final Context context) {
		boolean result = false;
		final BluetoothManager bluetoothManager = (BluetoothManager) act.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		if (LNTReData.getSDKVersionNumber() >= 18) {
			// 手机硬件支持蓝牙
			if (mBluetoothAdapter == null) {
				showToast(context, "该设备不支持蓝牙");
			} else {
				if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
					if (!mBluetoothAdapter.isEnabled()) {
						mDialogShConnect.setDialogText("手环查询记录必须开启手机蓝牙，是否允许?");
						final BluetoothAdapter finalMBluetoothAdapter = mBluetoothAdapter;
						mDialogShConnect.setDialogListener(
								new DialogListener() {

									@Override
									public void positive(Object... params) {
										mDialogWait.setTips("正在开启蓝牙...");
										mDialogWaitShow();
										finalMBluetoothAdapter.enable();
										// This thread loops until isEnabled turns true and only
										// then sends 209, which restarts the connection for paths
										// 200, 202 and 204.
										new Thread(new Runnable() {
											public void run() {
												BluetoothAdapter tempBluetoothAdapter = bluetoothManager.getAdapter();
												boolean isOpen = false;
												do {
													LNTReData.LntLog("LNT", "isopen = " + tempBluetoothAdapter.isEnabled());
													LNTReData.LntLog("LNT", "isOpen = " + isOpen);
												} while (!tempBluetoothAdapter.isEnabled());
												LNTReData.LntLog("LNT", "msg.what = 202");
												Message msg = new Message();
												msg.what = 209;
												handler.sendMessage(msg);
											}
										}).start();
									}

									@Override
									public void negative() {
										recordCallback.onFail("手环连接失败");
									}
								});

						mDialogShConnect.show();
					}
				} else {
					result = true;
				}
			}
		} else {
			showToast(context, "此功能要求 Android 4.3以上版本");
		}
		return result;
	}

	/** 显示提示信息 */
	private void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** 将查询的record值放在list中 */
	private List<Map<String, Object>> getListItems() {
		// Builds one map per index from the parallel LNTReData arrays, using the keys sh_date,
		// sh_cost (with " 元" appended) and sh_type. A cost that parses to zero is skipped. A null
		// or empty cost throws in parseDouble and is skipped by the empty catch. The list is
		// sorted by sh_date as strings in descending order, so "0302" comes before "0301". The
		// method returns an empty list when sh_cost is null.
		List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
		Map<String, Object> map_item;
		if (null != LNTReData.sh_cost) {
			for (int i = 0; i < LNTReData.sh_cost.length; i++) {

				try {
					if (0 != Double.parseDouble(LNTReData.sh_cost[i])
							&& null != LNTReData.sh_cost[i] && !LNTReData.sh_cost[i].equals("")) {
						map_item = new HashMap<String, Object>();
						map_item.put("sh_date", LNTReData.sh_date[i]);
						map_item.put("sh_cost", LNTReData.sh_cost[i] + " 元");
						map_item.put("sh_type", LNTReData.sh_type[i]);
						temp.add(map_item);
					}
				} catch (Exception e) {
				}
				if (!temp.isEmpty()) {
					Collections.sort(temp, new Comparator<Map<String, Object>>() {

						@Override
						public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
							return ((String) rhs.get("sh_date")).compareTo((String) lhs.get("sh_date"));
						}
					});
				}
			}
			return temp;
		} else {
			return temp;
		}
	}

	/**
	 * 判断窗体是否需要消失
	 */
	private void mDialogWaitDismiss() {
		// Both helpers check isShowing first, and they look at the dialog's current state so that
		// repeated calls neither stack nor fail.
		if (isShowing) {
			if (mDialogWait.isShowing()) {
				mDialogWait.dismiss();
			}
		}
	}

	/**
	 * 判断窗体是否需要显示
	 */
	private void mDialogWaitShow() {
		if (isShowing) {
			if (!mDialogWait.isShowing()) {
				mDialogWait.show();
			}
		}
	}

	/**
	 * 显示开启APP提示窗
	 */
	private void showStartAppDialog() {
		mDialogShConnect.setDialogText("握奇手环未连接,是否打开握奇穿戴APP连接手环?");
		mDialogShConnect.setDialogListener(new DialogListener() {

			@Override
			public void positive(Object... params) {
				WatchUtil.startWatchApp(context);
			}

			@Override
			public void negative() {
				// Clearing business means the next query on path 202 reconnects from scratch
				// through connectWatch.
				LNTReData.business = null;
			}
		});
		mDialogShConnect.show();
	}

	/**
	 * 当连接的时候，需要启动上电操作，上电之后的回执成功后在进行查询动作
	 */
	private void queryRecord() {
		// powerOn runs on a background thread. True starts getRecord on another thread with the
		// handler, whose cases 308 and 309 finish the query. False posts to powerOn, which closes
		// the LinkLove connection and reports failure. A null result posts nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object obj = LNTReData.connectFactoryImpl.powerOn();
				LNTReData.LntLog("LINK", "查询记录 上电是否成功：" + obj);
				if (null != obj) {
					if ((boolean) obj) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								LNTReData.LntLog("LINK", "查询记录===== 开始查询");
								mConnectImplUtil.getRecord(handler);
							}
						}).start();
					} else {
						Message msg = new Message();
						powerOn.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * Works like queryRecord, but msg.what carries typeCode so that powerOnHandler closes the
	 * matching connection.
	 */
	private void queryBleRecord(final int typeCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object obj = LNTReData.connectFactoryImpl.powerOn();
				LNTReData.LntLog("LINK", "查询记录 上电是否成功：" + obj);
				if (null != obj) {
					if ((boolean) obj) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								LNTReData.LntLog("LINK", "查询记录===== 开始查询");
								mConnectImplUtil.getBleRecord(handler, typeCode);
							}
						}).start();
					} else {
						Message msg = new Message();
						msg.what = typeCode;
						powerOnHandler.sendMessage(msg);
					}
				}
			}
		}).start();

	}

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs Record,
	 * so these failure callbacks run on that thread.
	 */
	private Handler powerOn = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LNTReData.LntLog("LINK", "查询记录===== 上电失败");
			mDialogWaitDismiss();
			mConnectImplUtil.closeLinkLoveConnect(context);
			recordCallback.onFail("上电失败");
		}
	};

	private Handler powerOnHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LNTReData.LntLog("LINK", "查询记录===== 上电失败");
			mDialogWaitDismiss();
			mConnectImplUtil.closeConnect(context, msg.what);
			if (null != recordCallback) {
				recordCallback.onFail("上电失败");
			}
		}
	};

	private void closeLinklove() {
		Log.i("LINK", "LNTReData.closeConnect = " + LNTReData.closeConnect);
		mConnectImplUtil.closeLinkLoveConnect(context);
	}

	/**
	 * Central dispatcher for replies from PowerUtil, WatchUtil, OMAUtil, ConnectImplUtil and the
	 * Bluetooth thread. Once the activity is null, every code is ignored and only the cached
	 * business is cleared.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (activity != null) {
				switch (msg.what) {
					case 105:// 下电失败
						LNTReData.LntLog("LNT", "下电失败");
						break;
					case 103:
						recordCallback.onFail("消息发送失败");
						mDialogWaitDismiss();
						// 未 break，继续执行 104 分支的日志
					case 104:// 下电成功
						LNTReData.LntLog("LNT", "下电成功");
						break;
					case 109:
						try {
							OMAUtil.openCommunication();
							OMAUtil.getRecord(handler);
						} catch (Exception e) {
							mDialogWaitDismiss();
							recordCallback.onFail("此手机暂不支持该功能！");
						}
						break;
					case 101:
						LNTReData.LntLog("LNT", "上电成功");
						// Resetting the counter here means the reply to command 0 sends zl_str[1].
						content = 1;
						PowerUtil.Transmission(zl_str[0], handler, activity, context, "record", 0);// 从第一次开始
						break;
					case 102:
						// Trace: after 101 sends index 0, content is 1. The first 102 sends
						// zl_str[1] and sets content to 2, and the fifteenth 102 sends zl_str[15]
						// and sets it to 16. The sixteenth 102 sends nothing and returns the
						// results, so sixteen commands need sixteen replies.
						if (content < 16) {
							LNTReData.LntLog("LNT", "send  " + content);
							PowerUtil.Transmission(zl_str[content], handler, activity, context, "record", content);
						}
						if (content == 16) {// 记录查询完毕,返回结果
							list_record = getListItems();
							LNTReData.LntLog("LNT", "查询成功返回list" + String.valueOf(list_record));
							recordCallback.onSuccess("SUCCESS", list_record);
							// content is reset here and again on each 101. The next query then
							// starts again from index 1 after its 101.
							content = 1;
							// The power-off reply arrives as 104 or 105, and those cases only log.
							PowerUtil.PowerOff(context, handler, activity);
							mDialogWaitDismiss();
						} else { // 指令尚未全部发送完毕
							content++; // 更改下一条的动作
						}
						break;
					case 106: // 上电失败
						LNTReData.LntLog("LNT", "上电失败");
						recordCallback.onFail("上电失败");
						mDialogWaitDismiss();
						break;
					case 301:// 连接成功
						// This assumes connectWatch has set LNTReData.business before sending 301.
						if (LNTReData.business.bleState()) {
							WatchUtil.getWatchRecord(handler);
						} else {
							mDialogWaitDismiss();
							showStartAppDialog();
						}
						break;
					case 302:
						mDialogWaitDismiss();
						recordCallback.onFail("手环连接失败");
						break;
					case 308:// 查询成功
						list_record = getListItems();
						LNTReData.LntLog("LNT", "查询成功返回list" + String.valueOf(list_record));
						// Paths 203 and 204 close their connections before the callback runs, both
						// on success here and on failure in case 309.
						if (typeCode == 203) {
							OMAUtil.closeConnect();
						} else if (typeCode == 204) {
							closeLinklove();
						}
						recordCallback.onSuccess("SUCCESS", list_record);
						mDialogWaitDismiss();
						break;
					case 309:// 查询失败
						if (typeCode == 203) {
							OMAUtil.closeConnect();
						} else if (typeCode == 204) {
							closeLinklove();
						}
						mDialogWaitDismiss();
						recordCallback.onFail("记录查询失败");
						break;
					case 209:
						// Sent once Bluetooth is enabled; it restarts the connection step for the
						// current typeCode.
						if (typeCode == 200) {
							findDevice(context, MAC);
						} else if (typeCode == 202) {
							mDialogWaitDismiss();
							WatchUtil.connectWatch(context, handler);
						} else if (typeCode == 204) {
							connectLinkLove();
						}
						break;
				}
			} else {
				// Clearing business forces a fresh watch connection next time, after the host has
				// closed.
				if (LNTReData.business != null) {
					LNTReData.business = null;
				}
			}
		}
	};

	@Override
	public void onClose() {
		// Nulling the activity makes the handler and findDevice callbacks ignore late results.
		// Clearing device and business forces the next query to search and connect again.
		activity = null;
		if (LNTReData.business != null) {
			LNTReData.business = null;
		}
		if (LNTReData.device != null) {
			LNTReData.device = null;
		}
		LNTReData.LntLog("LNT", "activity close");
	}

}
