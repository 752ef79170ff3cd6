/*
 * Supplies the app name that other classes put at the front of their log tags.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.device;

public final class AppInfo {
	public static String appName = "sharkeyApp-topup";
}
