/*
 * Holds one process-wide Application reference in an eagerly created singleton.
 * setApplicationContext must run before getApp or getApplicationContext, because both throw
 * IllegalStateException while the reference is still null. Calling the setter again replaces the
 * stored Application.
 */
package com.garbebex.sharkey.utils;

import android.app.Application;
import android.content.Context;

public class AppContextInit {

	private static AppContextInit appContextInit = new AppContextInit();
	private Application app;

	public static AppContextInit getIns() {
		return appContextInit;
	}

	private AppContextInit() {

	}

	public void setApplicationContext(Application app) {
		this.app = app;

	}

	public Application getApp() {
		if (app != null) {
			return app;
		} else {
			throw new IllegalStateException(
					"For getApp should setApplicationContext first!");
		}
	}

	public Context getApplicationContext() {
		if (app != null) {
			return app.getApplicationContext();
		} else {
			throw new IllegalStateException(
					"should setApplicationContext first!");
		}
	}

}
