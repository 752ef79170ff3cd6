/*
 * Throttles repeated actions: both overloads share one static timestamp under the class lock and
 * return true inside the window.
 */
package com.garbebex.sharkey.main.utils;

import android.os.SystemClock;

public class FastCheck {
	private static long lastClickTime;
	
	public static boolean isTooFast(){
		synchronized (FastCheck.class) {
			long time=SystemClock.elapsedRealtime();
			if(time-lastClickTime<500){
				return true;
			}else{
				// Only accepted calls move the window start.
				lastClickTime=time;
				return false;
			}
		}
	}
	
	//Return true when called again within the specified period of time
	public static boolean isTooFast(int timer){
		synchronized (FastCheck.class) {
			long time=SystemClock.elapsedRealtime();
			if(time-lastClickTime<timer){
				return true;
			}else{
				lastClickTime=time;
				return false;
			}
		}
	}
}
