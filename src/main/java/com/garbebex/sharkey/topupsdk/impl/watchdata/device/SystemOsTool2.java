/*
 * Reads locale, telephony, build and package details from Android and returns each as a string.
 * Most getters turn a null platform value into an empty string, so callers can send the result
 * without null checks. getPhoneModel, getOsVersion and getDeviceId only forward to getDeviceModel,
 * getSystemVersion and getImei. Nothing is cached, so every call queries the platform again.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garbebex.sharkey.topupsdk.api.log.LogManager;

import java.util.Locale;

public class SystemOsTool2 {
	private static final String logTag = AppInfo.appName + "-SystemOsTool-->";

	// true when assertions are disabled for this class
	private static boolean assertionsDisabled = !SystemOsTool2.class
			.desiredAssertionStatus();

	/**
	 * 
	 * @return 00：中文 01：英文 02：其他
	 */
	public static String getLanguageCode() {
		// The test is a substring match, so a code containing zh gives 00, otherwise one
		// containing en gives 01, and anything else, such as fr, falls through to 02.
		String language = Locale.getDefault().getLanguage();

		if (language.contains("zh")) {
			return "00";
		} else if (language.contains("en")) {
			return "01";
		} else {
			return "02";
		}
	}

	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// A null or empty id is logged as an error. Even so, an empty id is still returned as is,
		// and null becomes an empty string below.
		String rsp = telephonyManager.getDeviceId();
		if ((rsp == null) || (rsp.length() == 0))
			LogManager.getLogUtil()
					.e(logTag,
							"get imei error please check READ_PHONE_STATE permission");
		if (rsp != null) {
			return rsp;
		}

		return "";
	}

	public static String getSystemVersion() {
		String rsp = Build.VERSION.RELEASE;
		if (rsp != null)
			return rsp;
		return "";
	}

	public static String getImsi(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// When assertions are off, a null manager is not caught here and throws a
		// NullPointerException at the getSubscriberId call below instead.
		if (!assertionsDisabled && mTelephonyManager == null) {
			throw new AssertionError();
		}

		if (mTelephonyManager.getSubscriberId() != null) {

			return mTelephonyManager.getSubscriberId();
		}

		return "";
	}

	public static String getDeviceModel() {
		String rsp = Build.MODEL;
		if (rsp != null)
			return rsp;
		return "";
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	// The Beijing service asks for these under other names.
	public static String getPhoneModel() {
		return getDeviceModel();
	}

	public static String getOsVersion() {
		return getSystemVersion();
	}

	public static String getDeviceId(Context context) {
		return getImei(context);
	}

	public static String getAppVersion(Context context) {
		// Looks up this app's own package with no flags. A failed lookup, or any other exception,
		// returns an empty string instead of propagating.
		try {
			String rsp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (rsp != null)
				return rsp;
			return "";
		} catch (Exception e) {
			return "";
		}
	}
}
