/*
 * Connects to a Quintic BLE band, flashes its LED to confirm the link, then powers the band's
 * smart card on or off and sends byte commands to it. SDK callbacks are moved onto the activity's
 * UI thread and reported through a Handler or TranData. Shared state lives in LNTReData (device,
 * connection state, flags) and in the static flag here. findDevice stores the device and calls
 * led_show, and led_show sets flag once the flash completes. PowerOn and PowerOff message their
 * handler on success only while flag is set, and they clear it, so a completed flash must come
 * before each success report.
 */
package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.symenia.quinticble.QuinticCallback;
import cn.symenia.quinticble.QuinticDevice;
import cn.symenia.quinticble.QuinticException;

public class PowerUtil {
	
	/**
	 * Set by led_show when the LED flash completes, cleared by PowerOn or PowerOff when they
	 * report success, so only the first success report after a flash reaches a handler.
	 */
	static boolean flag;
	
	/**
	 * A non-empty mac targets that device, while null or empty lets the factory pick any device;
	 * on error the search restarts with an empty mac, so the retry no longer targets the given
	 * address and repeats after every further error.
	 */
	public static void findDevice(final Activity activity, final Context context, String mac) {
		LNTReData.LntLog("LNT", "连接手环    MAC："+mac);
		QuinticCallback<QuinticDevice> callback = new QuinticCallback<QuinticDevice>() {
			
			@Override
			public void onComplete(final QuinticDevice device) {
				super.onComplete(device);
				activity.runOnUiThread(new Runnable() {		
					@Override
					public void run() {
						// The factory is closed and the device stored before the flash, so later
						// power and transmission calls find it in LNTReData.device.
						LNTReData.connence_state = 2;
						LNTReData.quinticDeviceFactory.close();
						LNTReData.device = device;
						led_show(activity, LNTReData.device);
					}
				});
			}
			
			@Override
			public void onError(final QuinticException e) {
				super.onError(e);
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						LNTReData.LntLog("LNT", "连接异常    errorCode=" + e.errorCode +"  ----  errorMessage="+e.errorMessage);
						// Retry without an address, then clear dataflag.
						findDevice(activity, context, "");
						LNTReData.dataflag = false;
					}
				});
				
			}
			

		};
		
		if (mac != null && !mac.isEmpty()) {
			LNTReData.quinticDeviceFactory.findDevice(mac, callback);
		} else {
			LNTReData.quinticDeviceFactory.findDevice(callback);
		}

	}
	
	/**
	 * Only the completion callback has an effect: it sets backupflag and flag, which enables the
	 * next power report; errors and progress post empty runnables.
	 */
	public static void led_show(final Activity activity, QuinticDevice device) {
		
		device.flashLed(new QuinticCallback<Void>() {
			
			@Override
			public void onComplete(Void result) {
				super.onComplete(result);
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						LNTReData.backupflag = true;
						flag = true;
					}
				});
			}
			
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
			public void onProgress(int progress) {
				super.onProgress(progress);
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					}
				});
			}
		});
		
	}
	
	public static void PowerOff(final Context context, final Handler handler, final Activity activity) {
		// With no stored device nothing is sent and the handler never hears back; errors from the
		// SDK are likewise not reported.
		if (LNTReData.device != null) {
			LNTReData.device.smartCardPowerOff(new QuinticCallback<Void>() {
				
				@Override
				public void onComplete(Void result) {
					super.onComplete(result);
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (PowerUtil.flag) {
								PowerUtil.flag = false;
								// Reports success as what = 1 with obj "II", at most once per
								// flash because flag is reset first.
								Message message = new Message();
								message.what = 1;
								message.obj = "II";
								handler.sendMessage(message);
							}
						}
					});
				}
				
				@Override
				public void onError(QuinticException e) {
					super.onError(e);
				}
			});
		}
	}
	
	public static void PowerOn(final Context context, final Handler handler, final Activity activity) {
		LNTReData.LntLog("LNT", "正在上电");
		// Without a device only a log line is written and no message reaches the handler.
		if (LNTReData.device != null) {
			LNTReData.device.smartCardPowerOn(new QuinticCallback<Void>() {
				
				@Override
				public void onComplete(Void result) {
					super.onComplete(result);
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Success is reported as what = 2 with obj "I" only while flag is set;
							// a second PowerOn without a new flash stays silent.
							if (PowerUtil.flag) {
								PowerUtil.flag = false;
								LNTReData.LntLog("LNT", "上电成功");
								Message message = new Message();
								message.what = 2;
								message.obj = "I";
								handler.sendMessage(message);
							}
						}
					});
				}
				
				@Override
				public void onError(QuinticException e) {
					super.onError(e);
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Failure shows the toast and always sends what = 2 with obj "II",
							// whatever flag holds.
							Toast.makeText(context,context.getResources().getString(CPResourceUtil.getStringId(context, "lntsdk_smart_card_power_on_failed")), Toast.LENGTH_SHORT).show();
							Message message = new Message();
							message.what = 2;
							message.obj = "II";
							handler.sendMessage(message);
						}
					});
				}
			});
		} else {
			LNTReData.LntLog("LNT", "无法连接设备");
		}
		
	}
	
	/**
	 * Sends bytes to the smart card and hands the reply, together with type and tab, to
	 * TranData.TransmissionValue on the UI thread; with no stored device nothing happens.
	 */
	public static void Transmission(final byte[] bytes, final Handler handler, final Activity activity, final Context context, 
			final String type, final int tab) {
		if (LNTReData.device != null) {
			LNTReData.device.smartCardTransmission(bytes, new QuinticCallback<byte[]>() {

				@Override
				public void onComplete(final byte[] result) {
					super.onComplete(result);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TranData.TransmissionValue(type, result, tab, handler, activity, context);
						}
					});
				}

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
				public void onError(final QuinticException e) {
					super.onError(e);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The error dialog, built from message and code, is shown only when a
							// handler was passed.
							if (handler != null) {
								ExitUtil.showDialog(activity, e.errorMessage + "-" + e.errorCode, context, handler);
							}
							
						}
					});
				}
			});
		}
		
	}
}
