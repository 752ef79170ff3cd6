/*
 * Keeps one shared list of live activities behind a single instance, with no duplicates; callers
 * add, remove and finish them and ask by class or count. Every read or write of the list holds the
 * instance lock, while the finish() calls run outside it.
 */
package com.garbebex.sharkey.main.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的Activity管理：BaseActivity在onCreate中登记，在onDestroy中移除。
 */
public class AppManager {
	private static final AppManager INS = new AppManager();

	private final List<Activity> activities = new ArrayList<>();

	private AppManager() {
	}

	public static AppManager getIns() {
		return INS;
	}

	public synchronized void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 移除并结束一个Activity
	 */
	public void finishActivity(Activity activity) {
		synchronized (this) {
			activities.remove(activity);
		}
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 结束所有登记的Activity
	 */
	public void finishAllActivity() {
		List<Activity> all;
		synchronized (this) {
			// Copied and cleared under the lock, then finished outside it, so the loop walks a
			// private copy.
			all = new ArrayList<>(activities);
			activities.clear();
		}
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public synchronized boolean isActivityExist(Class<? extends Activity> cls) {
		for (Activity activity : activities) {
			if (activity.getClass() == cls) {
				return true;
			}
		}
		return false;
	}

	public synchronized int getActivityNum() {
		return activities.size();
	}
}
