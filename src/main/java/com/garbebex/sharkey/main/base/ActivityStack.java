/*
 * Keeps no state of its own; contains and finishAll forward to AppManager.getIns(), whose
 * isActivityExist and finishAllActivity give the results.
 */
package com.garbebex.sharkey.main.base;

import android.app.Activity;

/**
 * 另一种叫法的Activity栈：与AppManager登记的是同一组Activity。
 */
public class ActivityStack {
	private static final ActivityStack INSTANCE = new ActivityStack();

	/**
	 * The private constructor leaves INSTANCE as the only object.
	 */
	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return INSTANCE;
	}

	public boolean contains(Class<? extends Activity> cls) {
		return AppManager.getIns().isActivityExist(cls);
	}

	public void finishAll() {
		AppManager.getIns().finishAllActivity();
	}
}
