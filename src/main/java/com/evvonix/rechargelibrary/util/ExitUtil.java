package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * Tells the user that the link to the band broke off during a card exchange; confirming asks the
 * flow to connect again (209).
 */
public class ExitUtil {

	public static void showDialog(Activity activity, String reason, Context context, final Handler handler) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("手环通信中断：" + reason)
				.setCancelable(false)
				.setPositiveButton("重新连接", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(209);
					}
				}).show();
	}
}
