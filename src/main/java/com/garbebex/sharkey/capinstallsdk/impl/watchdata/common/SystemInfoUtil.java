/*
 * Reads device and app identifiers from an Android Context.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.garbebex.sharkey.capinstallsdk.api.log.LogManager;

public final class SystemInfoUtil {

	private static final String logTag = AppConfig.appName + "-SystemOsTool-->";
	
    /**
	 * 获取序列号IMEI
	 */
	public static String getImei(Context context) {
		String imei = "";

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission on Android.
		imei = tm.getDeviceId();

		if (imei == null || imei.length() == 0) {
			LogManager.getLogUtil().e(logTag,"get imei error please check READ_PHONE_STATE permission");
		}

		// Never returns null: a missing or empty device id is logged and returned as an empty
		// string.
		return imei != null ? imei : "";

	}
	
	/**
	 * 获取应用包名
	 */
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

}
