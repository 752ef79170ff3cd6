package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Hands one APDU answer from the band (PowerUtil.Transmission) to the flow that sent it: the
 * answer as hex goes to the handler with 102, and is also kept where the flow reads it later: the
 * record flow's records (commands 3 on) in sh_log, the recharge flow's answers in tc_log. An empty
 * answer is a failed send (103).
 */
public class TranData {

	public static void TransmissionValue(String type, byte[] result, int tab, Handler handler,
										 Activity activity, Context context) {
		if (handler == null) {
			return;
		}
		Message msg = Message.obtain();
		if (result == null || result.length < 2) {
			msg.what = 103;
			handler.sendMessage(msg);
			return;
		}
		String hex = LNTReData.formatBytes(result);
		if ("record".equals(type) && tab >= 3 && tab - 3 < LNTReData.sh_log.length) {
			LNTReData.sh_log[tab - 3] = hex;
		} else if ("".equals(type) && LNTReData.tc_log != null && tab < LNTReData.tc_log.length) {
			LNTReData.tc_log[tab] = hex;
		}
		msg.what = 102;
		msg.obj = hex;
		handler.sendMessage(msg);
	}
}
