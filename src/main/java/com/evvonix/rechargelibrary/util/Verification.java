/*
 * Validates strings against regular expressions stored as string resources and checks whether the
 * device has a connected network.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @className : Verification
 * @classDescription : 字符串判断
 */
public class Verification {
	
	/**
	 * 判断内容是否为空
	 */
	public static boolean verificationData(String str) {
		// True for null or the empty string only.
		return (str == null || "".equals(str));
	}

	/**
	 * 两个字符串是否相等
	 */
	public static boolean equals(String str1 , String str2) {
		// str1 must not be null, or equals throws.
		return str1.equals(str2);
	}
	
	/**
	 * 用户名存在规则
	 */
	public static boolean checkUserName(Context context , String str) {
		// Each rule is a string resource name resolved through CPResourceUtil, so changing the
		// rule needs no code change.
		return check(str, context.getResources().getString(CPResourceUtil.getStringId(context, "lntsdk_check_user_name")));
	}
	
	/**
	 * 密码存在规则
	 */
	public static boolean checkPassword(Context context , String str) {
		return check(str, context.getResources().getString(CPResourceUtil.getStringId(context, "lntsdk_check_password")));
	}
	
	/**
	 * 手机号存在规则
	 */
	public static boolean isMobile(Context context , String str) {
		return check(str, context.getResources().getString(CPResourceUtil.getStringId(context, "lntsdk_check_phone_number")));
	}
	
	/**
	 * matches requires the whole string to fit the pattern; only the pattern is logged.
	 */
	private static boolean check(String str , String regex) {
		
		// 不记录被校验的内容，其中可能有密码
		LNTReData.LntLog("Verification","regx = "+regex);
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	/**
	 * 判断是否有网
	 */
	public static boolean checkNetworkState(Context context) {
		// Returns true only for an active network in the CONNECTED state; a missing manager, no
		// active network or any exception gives false.
		boolean flag = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (null != info && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return flag;
	}
}
