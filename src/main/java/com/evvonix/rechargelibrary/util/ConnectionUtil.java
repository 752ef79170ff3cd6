/*
 * Checks that Bluetooth is usable before device discovery, and wraps an LED flash request to a
 * QuinticDevice in callbacks that post to the UI thread. Connection calls setBluetooth and calls
 * findDevice only when it returns true. When it returns false, setBluetooth has already shown a
 * toast or asked the user to turn Bluetooth on. No state is kept between calls.
 */
package com.evvonix.rechargelibrary.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.symenia.quinticble.QuinticCallback;
import cn.symenia.quinticble.QuinticDevice;
import cn.symenia.quinticble.QuinticException;

public class ConnectionUtil {
	
	public static void Connection(final Context context, final Activity activity, final String devices_mac){
		if (setBluetooth(activity, context)) {
			findDevice(context, activity, "");
		}
	}
	
	public static void findDevice(final Context context, final Activity activity, final String devices_mac) {
		// the task is created but never started
		new Runnable() {
			public void run() {
			}
		};
	}
	
	/**
	 * Unlike the other methods, this is an instance method, so it needs a ConnectionUtil object.
	 * Each callback first calls the superclass handler, then posts a Runnable to the activity's UI
	 * thread, where view work must run.
	 */
	public void led_show(final Activity activity, QuinticDevice quinticDevice) {
		quinticDevice.flashLed(new QuinticCallback<Void>()
		{
			@Override
			public void onComplete(Void result)
			{
				super.onComplete(result);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						
					}
				});

			}

			@Override
			public void onError(QuinticException error)
			{
				super.onError(error);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						
					}
				});
			}

			@Override
			public void onProgress(int progress)
			{
				super.onProgress(progress);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
					}
				});
			}
		});
	}

	@SuppressLint("NewApi")
	public static boolean setBluetooth(Activity activity, Context context) {
		boolean enable = false;
		BluetoothAdapter bluetoothAdapter = null;
		// BluetoothManager is only used from API 18, so on older SDKs the adapter stays null.
		if (LNTReData.getSDKVersionNumber() >= 18) {
			BluetoothManager bluetoothManager = (BluetoothManager)activity.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
		
		// The version check must come before the null-adapter check. Below 18 the adapter is
		// always null here, so reversing the order would show the wrong toast.
		if (LNTReData.getSDKVersionNumber() < 18) {
			showToast(context, "此功能要求 Android 4.3以上版本");
		} else if (bluetoothAdapter == null) {
			showToast(context, "该设备不支持蓝牙");
		} else if (bluetoothAdapter != null
				&& !bluetoothAdapter.isEnabled()) {
			enable = bluetoothAdapter.isEnabled();
			if (!enable) {
				Intent mIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				activity.startActivityForResult(mIntent, 1);

			}
		} else {
			enable = true;
		}
		return enable;
	}
	
	private static void showToast(Context context, String str) {
		// Shown with LENGTH_LONG on the given context, so the context must be usable for UI.
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
}
