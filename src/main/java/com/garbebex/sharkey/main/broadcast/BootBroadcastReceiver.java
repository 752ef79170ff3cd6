/*
 * On every broadcast it receives, and without checking the action, starts SharkService through the
 * given context.
 */
package com.garbebex.sharkey.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbebex.sharkeyII.SharkService;

/**
 * 开机自启动获取广播的类
 *
 */
public class BootBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, SharkService.class);
		context.startService(serviceIntent);
	}

}
