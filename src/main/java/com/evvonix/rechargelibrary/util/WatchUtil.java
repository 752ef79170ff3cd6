/*
 * Talks to a wrist device through the shared business handle, which is statically imported with
 * the other shared fields and helpers. It sends fixed command byte arrays on background threads
 * and reports each outcome to the caller's Handler as a numeric message code. connectWatch or
 * getDeviceId must set business first; sendTransmit, getWatchBalance and getWatchRecord return
 * silently while it is null. Commands are staged in the static zl_str table. Replies are written
 * into shared static fields such as wq_ljid, tc_log and the sh_ arrays, which the Handler can read
 * once its message arrives.
 */
package com.evvonix.rechargelibrary.util;

import static com.evvonix.rechargelibrary.util.LNTReData.*;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garbebex.sharkey.business.Business;

public class WatchUtil {

	/**
	 * Shared staging table for outgoing commands. Each read method overwrites its leading slots
	 * before starting its thread, so slots it does not set keep whatever an earlier call left.
	 */
	public static byte[][] zl_str = new byte[30][];
	private static byte[] result;
	/**
	 * Looks up the device handle off the main thread and stores it in business. The Handler gets
	 * 301 when a handle comes back, or 302 when it is null or the lookup throws.
	 */
	public static void connectWatch(final Context context,final Handler handler){
		new Thread(new Runnable() {
			Message msg = Message.obtain();
			@Override
			public void run() {
				try {
					business = Business.getIns(context);
					LntLog("WATCH", "正在连接wq手环");
					if(business != null){
						LntLog("WATCH", "wq手环连接成功");
						msg.what = 301;
						handler.sendMessage(msg);
					}else{
						LntLog("WATCH", "wq手环连接失败");
						msg.what = 302;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					LntLog("WATCH", "wq手环连接失败");
					msg.what = 302;
					handler.sendMessage(msg);
				}
				
			}
		}).start();
	}
	
	/**
	 * Fills the first two command slots, then reuses business or acquires it, and runs query on a
	 * worker thread. A failed acquisition or any exception yields 302. query reads zl_str when it
	 * runs and does not use a copy.
	 */
	public static void getDeviceId(final Context context,final Handler handler){
		zl_str[0] = new byte[] { 0, (byte) 0xA4, 0, 0, 0x02, (byte) 0xDD,
				(byte) 0xF1 };
		zl_str[1] = new byte[] { 0, (byte) 0xb0, (byte) 0x95, 0x08, 0x08 };
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (business != null) {
							query(handler);
						} else {
							business = Business.getIns(context);
							if (business != null) {
								query(handler);
							} else {
								Toast.makeText(context, "连接失败", Toast.LENGTH_LONG).show();
								handler.sendEmptyMessage(302);
							}
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(302);
					}
				}
			}).start();
	}
	
	/**
	 * Sends both staged commands in order, and only the second reply is used. Its first 16
	 * formatted characters become wq_ljid, are saved under wq_lj_cardid, refresh order_pay_view,
	 * and are sent as obj of message 303 after the session is closed. If open fails, the session
	 * is still closed and 302 is sent.
	 */
	private static void query(Handler handler){
		Message message = Message.obtain();
		if(business.open()){
			for (int i = 0; i < 2; i++) {
				byte[] bs = business.transmit(zl_str[i]);
				if (i == 1) {
					wq_ljid = formatBytes(bs).substring(0, 16);
					putString("wq_lj_cardid", wq_ljid);
					setOrderView(handler);
					business.close();
					message.what = 303;
					message.obj = wq_ljid;
					handler.sendMessage(message);
				}
			}
		}else{
			business.close();
			message.what = 302;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Sends the first byteSize commands of transmitByte in one session and stores each formatted
	 * reply in tc_log at the same index, with an empty reply stored as an empty string. Message
	 * 304 follows the last reply. With byteSize 0 no message is sent at all. A failed open or any
	 * exception gives 305.
	 */
	public static void sendTransmit(final Handler handler,final int byteSize,final byte[][] transmitByte){
		if(business != null){
			new Thread(new Runnable() {
				Message msg = Message.obtain();
				boolean isNext = false; //是否进行下一次执行
				@Override
				public void run() {
					Log.i("WATCH", "byteSize = " + byteSize);
					try {
						if(business.open()){	
							for(int i = 0;i < byteSize;i++){
								LntLog("WATCH", "send "+ i+" ="+formatBytes(transmitByte[i]));
								byte[] result = business.transmit(transmitByte[i]);
								// A second-to-last reply byte of 0x61 is logged as data not fully
								// received. One follow-up command carrying the last reply byte is
								// then sent, and its reply replaces the first. A reply shorter
								// than two bytes throws here and ends the batch with 305.
								if( result[result.length - 2] == 0x61){
									LntLog("LNT", "数据未接收完");
									result = business.transmit(new byte[]{
											0x00,(byte) 0xC0,0x00,0x00,result[result.length - 1]});
								}
								String res = formatBytes(result);
								Log.i("WATCH", "result = " + i +"  " +res);
								if(!TextUtils.isEmpty(res)){
									LNTReData.tc_log[i] = res;
									isNext = true;
								}else{
									LNTReData.tc_log[i] = "";
									isNext = true;
								}
								if(i == ( byteSize -1)){
									msg.what = 304;
									handler.sendMessage(msg);
								}
							}
						}else{
							msg.what = 305;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						msg.what = 305;
						handler.sendMessage(msg);
					}
					
				}
			}).start();
		}
	}
	
	/**
	 * Reads the id and a value passed through sh_log_cost in one session, and with flag set it
	 * also reads one more record. Success sends 306, whose obj is the cost, or cost + "&" + the
	 * raw record when flag is set. Any failure sends 307.
	 */
	public static void getWatchBalance(final Handler handler,final boolean flag){
		zl_str[0] = new byte[] { 0, (byte) 0xA4, 0, 0, 0x02, (byte) 0xDD,
				(byte) 0xF1 };
		zl_str[1] = new byte[] { 0, (byte) 0xb0, (byte) 0x95, 0x08, 0x08 };
		zl_str[2] = new byte[] { 0, (byte) 0xA4, 0, 0, 0x02, (byte) 0xDD,
				(byte) 0xF1 };
		zl_str[3] = new byte[] { 0, (byte) 0xA4, 0, 0, 0x02, (byte) 0xAD,
				(byte) 0xF3 };
		zl_str[4] = new byte[] { (byte) 0x80, 0x5C, 0, 0x02, 0x04 };
		if (flag) {
			zl_str[5] = new byte[] { 0,(byte) 0xb2, 0x18, 0x40, 0 };
		}
		// clone copies only the outer array, so cmds keeps pointing at these command arrays even
		// if another call reassigns zl_str slots before the thread runs.
		final byte[][] cmds = zl_str.clone();
		if (business != null) {
			new Thread(new Runnable() {
				Message msg = Message.obtain();

				@Override
				public void run() {
					try {
						if (business.open()) {
							// Five commands are sent without flag and six with it, so slot 5 is
							// only sent when it was just set above.
							int x = 5;
							if (flag) {
								x = 6;
							}
							String cost = "-";
							for (int i = 0; i < x; i++) {
								String result1 = formatBytes(business.transmit(cmds[i]));
								LntLog("WATCH", "result = " + result1);
								// A reply equal to "6a82" stops the session at once with 307,
								// skipping any remaining commands.
								if(result1.equals("6a82")){
									business.close();
									msg.what = 307;
									handler.sendMessage(msg);
									return;
								}
								if (i == 1) {
									wq_ljid = result1.substring(0, 16);
									putString("wq_lj_cardid", wq_ljid);
									setOrderView(handler);
								}
								if (flag) {
									if (i == 4) {
										// Drops the last four characters of the reply before
										// handing it to sh_log_cost; a 12-character reply leaves
										// 8.
										cost = sh_log_cost(result1.substring(0,
												result1.length() - 4));
									}
									if (i == 5) {
										business.close();
										msg.what = 306;
										msg.obj = cost + "&" + result1;
										handler.sendMessage(msg);
									}
								} else {
									if (i == 4) {
										cost = sh_log_cost(result1.substring(0,
												result1.length() - 4));
										business.close();
										msg.what = 306;
										msg.obj = cost;
										handler.sendMessage(msg);
									}
								}
							}
						} else {
							business.close();
							msg.what = 307;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						msg.what = 307;
						handler.sendMessage(msg);
						business.close();
					}
				}
			}).start();
		}
	}
	
	/**
	 * Reads the id and then twelve records in one session, sent as commands 4 through 15, and
	 * stores each parsed record in the shared sh_ arrays. 308 follows the last record, and 309
	 * signals any failure.
	 */
	public static void getWatchRecord(final Handler handler){
		zl_str[0] = new byte[] { 0, (byte) 0xA4, 0, 0, 0x02, (byte) 0xDD,
				(byte) 0xF1 };
		zl_str[1] = new byte[] { 0, (byte) 0xb0, (byte) 0x95, 0x08, 0x08 };
		zl_str[2] = new byte[] { 0, (byte) 0xA4, 0, 0, 0x02, (byte) 0xDD,
				(byte) 0xF1 };
		zl_str[3] = new byte[] { 0,(byte) 0xA4, 0, 0, 0x02, (byte) 0xAD,
				(byte) 0xF3 };
		zl_str[4] = new byte[] { 0,(byte) 0xb2, 0x01, (byte) 0xc4, 0 };
		zl_str[5] = new byte[] { 0,(byte) 0xb2, 0x02, (byte) 0xc4, 0 };
		zl_str[6] = new byte[] { 0,(byte) 0xb2, 0x03, (byte) 0xc4, 0 };
		zl_str[7] = new byte[] { 0,(byte) 0xb2, 0x04, (byte) 0xc4, 0 };
		zl_str[8] = new byte[] { 0,(byte) 0xb2, 0x05, (byte) 0xc4, 0 };
		zl_str[9] = new byte[] { 0,(byte) 0xb2, 0x06, (byte) 0xc4, 0 };
		zl_str[10] = new byte[] { 0,(byte) 0xb2, 0x07, (byte) 0xc4, 0 };
		zl_str[11] = new byte[] { 0,(byte) 0xb2, 0x08, (byte) 0xc4, 0 };
		zl_str[12] = new byte[] { 0,(byte) 0xb2, 0x09, (byte) 0xc4, 0 };
		zl_str[13] = new byte[] { 0,(byte) 0xb2, 0x0a, (byte) 0xc4, 0 };
		zl_str[14] = new byte[] { 0,(byte) 0xb2, 0x0b, (byte) 0xc4, 0 };
		zl_str[15] = new byte[] { 0,(byte) 0xb2, 0x0c, (byte) 0xc4, 0 };
		final byte[][] cmds = zl_str.clone();
		if (business != null) {
			new Thread(new Runnable() {
				Message msg = Message.obtain();
				@Override
				public void run() {
					try {
						if (business.open()) {
							for (int i = 0; i < 16; i++) {
								String result1 = formatBytes(business.transmit(cmds[i]));
								LntLog("WATCH", "result " + i +" "+ result1);
								if(result1.equals("6a82")){
									business.close();
									msg.what = 309;
									handler.sendMessage(msg);
									return;
								}
								if (i == 1) {
									wq_ljid = result1.substring(0, 16);
									putString("wq_lj_cardid", wq_ljid);
									setOrderView(handler);
								}
								// Record replies for i = 4..15 land at index i - 3, so the first
								// record goes to index 1 and the last to 12, and index 0 is never
								// written here. fxjl runs three times per reply, once for each
								// field taken.
								if (i > 3 && i < 16) {
									sh_cost[i - 3] = fxjl(result1)[0];
									sh_type[i - 3] = fxjl(result1)[1];
									sh_date[i - 3] = fxjl(result1)[2];
									sh_log[i - 3] = result1;
								}
								if (i == 15) {
									business.close();
									msg.what = 308;
									handler.sendMessage(msg);
								}
							}
						} else {
							business.close();
							msg.what = 309;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						msg.what = 309;
						handler.sendMessage(msg);
						business.close();
					}
				}
			}).start();
		}
	}
	
	/**
	 * Starts the companion app by its launch intent. When the package is not installed the intent
	 * is null and nothing happens.
	 */
	public static void startWatchApp(Context context){
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent();
		intent = packageManager.getLaunchIntentForPackage("com.garbebex.sharkeyII");
		if (intent != null) {
			context.startActivity(intent);
		}
	}
	
	
	/**
	 * wq_orderCount holds a 16-character id followed by a count. order_pay_view is true only when
	 * the id matches wq_ljid ignoring case and the count is positive: the id plus "2" gives true,
	 * and the id plus "0" gives false. A shorter or missing value gives false. A non-numeric tail
	 * throws NumberFormatException, which the calling worker's catch turns into its failure
	 * message.
	 */
	private static void setOrderView(Handler handler){
		String orderCount = mShared.getString("wq_orderCount", null);
		if(orderCount !=null && !orderCount.isEmpty() && orderCount.length() > 16){
			String id = orderCount.substring(0, 16);
			String count = orderCount.substring(16,orderCount.length());
			if(id.equalsIgnoreCase(wq_ljid) && Integer.parseInt(count) > 0){
				order_pay_view = true;
			}else{
				order_pay_view = false;
			}
		}else{
			order_pay_view = false;
		}
	}
}
