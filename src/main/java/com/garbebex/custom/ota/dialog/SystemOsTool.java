/*
 * Static helpers that read locale, OS build and telephony details from the Android platform.
 * DialogOtaTask uses getSystemVersion() to detect release strings that start with 7.
 */
package com.garbebex.custom.ota.dialog;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class SystemOsTool {

	public static String getSystemLanguage() {
		Locale locale = Locale.getDefault();
		String systemLang = locale.getLanguage();
		// Maps the language to a two-character code: a language containing zh gives 00, then one
		// containing en gives 01, and any other gives 02.
		if (systemLang.contains("zh")) {
			systemLang = "00";
		} else if (systemLang.contains("en")) {
			systemLang = "01";
		} else {
			systemLang = "02";
		}
		return systemLang;
	}

	public static Locale[] getSystemLanguageList() {
		return Locale.getAvailableLocales();
	}

	public static String getSystemVersion() {
		String systemversion = Build.VERSION.RELEASE;
		// Null becomes an empty string, so callers can call startsWith on the result directly.
		if (systemversion == null) {
			systemversion = "";
		}
		return systemversion;
	}

	public static String getPhoneModel() {
		String model = Build.MODEL;
		if (model == null) {
			model = "";
		}
		return model;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	/**
	 * Returns an empty string when no telephony service is available, otherwise whatever
	 * getDeviceId() gives.
	 */
	public static String getIMEI(Context context) {
		TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String strIMEI = "";
		if (telephonyMgr != null) {
			strIMEI = telephonyMgr.getDeviceId();
		}
		return strIMEI;
	}

	public static String getIMSI(Context context) {
		TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String strIMSI = "";
		if (telephonyMgr.getSubscriberId() != null) {
			strIMSI = telephonyMgr.getSubscriberId();
		}
		return strIMSI;
	}

	public static String getPhoneNum(Context context) {
		TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNum = "";
		if (telephonyMgr.getLine1Number() != null) {
			phoneNum = telephonyMgr.getLine1Number();
		}
		return phoneNum;
	}
}
