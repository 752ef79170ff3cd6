/*
 * Shows Android toasts, either from a string resource looked up by name through CPResourceUtil or
 * from literal text.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	
	/**
	 * str_id is a resource name, not an id; the id is resolved at runtime.
	 */
	public static void showToastLong(Context context, String str_id) {
		Toast.makeText(context, context.getResources().getString(CPResourceUtil.getStringId(context, str_id)), Toast.LENGTH_LONG).show();
	}
	
	public static void showToastShort(Context context, String str_id) {
		Toast.makeText(context, context.getResources().getString(CPResourceUtil.getStringId(context, str_id)), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Shows the given text as is, for the long duration.
	 */
	public static void showToast(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_LONG).show();
	}
}
