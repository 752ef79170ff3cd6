/*
 * Default ILogUtil in which only e writes anything, using the fixed Android tag "LogUtil" and
 * joining tag and message with no separator. The other four methods drop their input.
 */
package com.garbebex.sharkey.topupsdk.api.log.impl;

import android.util.Log;

import com.garbebex.sharkey.topupsdk.api.log.inter.ILogUtil;

public class LogUtil implements ILogUtil {
	private final String TAG = "LogUtil";
	
	@Override
	public void d(String tag, String msg) {
	}

	@Override
	public void e(String tag, String msg) {
		Log.e(TAG, tag + msg);
		
	}

	@Override
	public void i(String tag, String msg) {
	}

	@Override
	public void v(String tag, String msg) {
	}

	@Override
	public void w(String tag, String msg) {
	}

}
