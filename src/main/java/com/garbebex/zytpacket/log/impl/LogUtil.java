/*
 * Writes every message to Android Log under one fixed tag and puts the caller's tag, followed by
 * an arrow, in front of the message text.
 */
package com.garbebex.zytpacket.log.impl;

import android.util.Log;

import com.garbebex.zytpacket.log.inter.ILogUtil;

/**
 * @描述 日志工具类
 * 
 */

public class LogUtil implements ILogUtil {
	
	/**
	 * For example, d("Auth", "x") logs under tag sharkeyApp-ZYT with the text Auth-->x.
	 */
	private final String TAG = "sharkeyApp" + "-ZYT";
	
	@Override
	public void i(String tag, String msg) {
		Log.i(TAG, tag + "-->" + msg);
	}

	@Override
	public void d(String tag, String msg) {
		Log.d(TAG, tag + "-->" + msg);
	}

	@Override
	public void e(String tag, String msg) {
		Log.e(TAG, tag + "-->" + msg);
	}

	@Override
	public void v(String tag, String msg) {
		Log.v(TAG, tag + "-->" + msg);
	}

	@Override
	public void w(String tag, String msg) {
		Log.w(TAG, tag + "-->" + msg);
	}
}
