/*
 * Reaches an embedded secure element through the Open Mobile API and sends fixed batches of APDU
 * commands to it. connect binds an SEService into the shared LNTReData.mSEService.
 * openCommunication opens a session and basic channel into LNTReData.mSession and mChannel, and
 * closeCommunication and closeConnect release them. The command methods post their outcome to the
 * caller's Handler as message codes 304/305, 306/307 or 308/309, and isOMA reports through a
 * callback instead. All of this state is static in LNTReData, so the calls must run in the order
 * connect, openCommunication, transmit, then closeCommunication.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;

/**
 * OMA 通道操作
 */
public  class OMAUtil {
	
	/**
	 * Callback for isOMA: isSuccess when the second probe response ends in "9000", isfail for
	 * every other outcome, including exceptions.
	 */
	public interface IsOMACallbackInterface{
		public void isSuccess();
		public void isfail();
	}
	/**
	 * 初始化 OMA
	 * 
	 * @param mContext
	 * @param handler
	 * @throws Exception
	 */
	public static void connect(final Context mContext, final Handler handler) throws Exception {
		// Only the first call creates an SEService, and 109 then arrives after the service binds.
		// Later calls reuse the stored service and post 109 at once, so the Handler sees 109 on
		// both paths.
		if(LNTReData.mSEService == null){
			new SEService(mContext,new SEService.CallBack() {
				
				@Override
				public void serviceConnected(SEService service) {
					// Stored only once binding completes; calling openCommunication before this
					// finds a null service and opens nothing.
					LNTReData.mSEService = service;
					LNTReData.LntLog("OMAUtil", "连接成功");
					Message msg = new Message();
					msg.what = 109;
					handler.sendMessage(msg);
				}
			});
		}else{
			Message msg = new Message();
			msg.what = 109;
			handler.sendMessage(msg);
		}
		
		
	}

	/**
	 * 断开 OMA 服务连接
	 */
	public static void closeConnect() {
		// Clearing the field makes the next connect bind a fresh service; the same log line is
		// written whether or not a service existed.
		if (LNTReData.mSEService != null) {
			LNTReData.mSEService.shutdown();
			LNTReData.mSEService = null;
			LNTReData.LntLog("OMAUtil", "断开连接");
		} else {
			LNTReData.LntLog("OMAUtil", "断开连接");
		}
	}

	public static void openCommunication() throws Exception{
		if (LNTReData.mSEService != null) {
			// A session and channel are opened only when both fields are null; if either is still
			// set, nothing new is opened. Callers therefore close the channel between batches.
			if (LNTReData.mSession == null && LNTReData.mChannel == null) {
				Reader[] readers = LNTReData.mSEService.getReaders();
				for (Reader r : readers) {
					// Each reader whose name starts with "eSE" gets a session and channel, and
					// with several such readers the last one opened stays in the shared fields.
					if (r.getName().startsWith("eSE")) {
						LNTReData.mSession = r.openSession();
						// If no reader matches, mChannel stays null, which the command methods
						// treat as their failure branch.
						LNTReData.mChannel = LNTReData.mSession.openBasicChannel(new byte[] { 89, 67, 84, 46, 85, 83, 69, 82 });
						LNTReData.LntLog("OMAUtil", "通道已打开");
					}
				}
			} else {
				LNTReData.LntLog("OMAUtil", "通道已打开");
			}
		}else{
			// With no bound service nothing is opened and mChannel stays as it was.
			LNTReData.LntLog("OMAUtil", "通道已打开");
		}
	}
	
    public static void closeCommunication() {
		if (LNTReData.mSEService != null) {
			// Session and channel are cleared independently, so a state where only one of them is
			// set is also reset; nothing happens when no service is bound.
			if (LNTReData.mSession != null) {
				LNTReData.mSession.close();
				LNTReData.mSession = null;
			}
			if (LNTReData.mChannel != null) {
				LNTReData.mChannel.close();
				LNTReData.mChannel = null;
			}
			LNTReData.LntLog("OMAUtil", "关闭通道");
		}
	}

	/**
	 * 将具体的命令数据发送给电子SE
	 * 
	 * @param handler
	 * @param data
	 */
	public static void sendTransmit(final Handler handler, byte[][] data) {
		Log.i("OMAUtil", "data length = " + (data == null ? 0 : data.length));
		// Null data or a channel that isn't open posts 305 without sending anything; this method
		// does not open the channel itself.
		if (data != null && LNTReData.mChannel != null) {
			// tc_log is reallocated on every call, so an entry stays null when its response
			// formats to an empty string.
			LNTReData.tc_log = new String[data.length];
			for (int i = 0; i < data.length; i++) {
				try {
					LNTReData.LntLog("OMAUtil", "send  " + i + "  = "
							+ LNTReData.formatBytes(data[i]));
					String result = LNTReData.formatBytes(LNTReData.mChannel.transmit(data[i]));
					if (!TextUtils.isEmpty(result)) {
						LNTReData.LntLog("OMAUtil", "result  " + i + "  = " + result);
						LNTReData.tc_log[i] = result;
					}
				} catch (IOException e) {
					// An IOException on one command records "0000" for that index and the loop
					// continues with the next command.
					LNTReData.tc_log[i] = "0000";
				}
				// 304 is posted once, after the last command; an empty, non-null array sends
				// neither 304 nor 305.
				if (i == data.length - 1) {
					Message msg = new Message();
					msg.what = 304;
					handler.sendMessage(msg);
				}
			}
		} else {
			Message msg = new Message();
			msg.what = 305;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取余额和卡ID
	 * 
	 * @param boolyc
	 */
	public static void getBalance(final Handler handler, boolean boolyc) {
		// Six slots, but data[5] is filled only when boolyc is true, and datalen keeps the loop to
		// the first five otherwise.
		byte[][] data = new byte[6][];
		// 0x00,0xA4,0x00,0x00,0x02,0xDD,0xF1
		data[0] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD,
				(byte) 0xF1 };
		// 0x00,0xB0,0x95,0x08,0x08
		data[1] = new byte[] { 0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08 };
		// 0x00,0xA4,0x00,0x00,0x02,0xDD,0xF1
		data[2] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD,
				(byte) 0xF1 };
		// 0x00,0xA4,0x00,0x00,0x02,0xAD,0xF3
		data[3] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xAD,
				(byte) 0xF3 };
		// 0x80,0x5C,0x00,0x02,0x04
		data[4] = new byte[] { (byte) 0x80, 0x5C, 0x00, 0x02, 0x04 };

		if (boolyc) { // 额外读取一条记录
			data[5] = new byte[] { (byte) 0x00, (byte) 0xb2, 0x18, 0x40, 0x00 };
		}

		try {
			openCommunication();
			if (LNTReData.mChannel != null) {
				int datalen = 5;
				if (boolyc) {
					datalen = data.length;
				}
				for (int i = 0; i < datalen; i++) {
					String result = LNTReData.formatBytes(LNTReData.mChannel.transmit(data[i]));
					// The first 16 characters of the second response become the card id, kept in
					// oma_ljid and persisted under "oma_lj_cardid"; for example, a 20-character
					// result keeps characters 0–15 and drops the last four.
					if (i == 1) {
						result = result.substring(0, 16);
						LNTReData.oma_ljid = result;
						LNTReData.putString("oma_lj_cardid", LNTReData.oma_ljid);
					}

					// With boolyc, the fifth response still goes through sh_log_cost but its
					// return value is discarded. The reply comes after the sixth command, with
					// msg.obj set to "-&" followed by that full result. Without boolyc, msg.obj is
					// sh_log_cost's return value for the fifth response minus its last four
					// characters.
					if (boolyc) {
						if (i == 4) {
							LNTReData.sh_log_cost(result.substring(0,
									result.length() - 4));
						} else if (i == 5) {
							// Closing before posting leaves mSession and mChannel null, so a
							// handler that starts another batch can reopen them.
							closeCommunication();
							Message msg = new Message();
							msg.what = 306;
							msg.obj = "-" + "&" + result;
							handler.sendMessage(msg);
						}
					} else {
						if (i == 4) {
							String sh_balance = LNTReData.sh_log_cost(result.substring(0,
									result.length() - 4));
							closeCommunication();
							Message msg = new Message();
							msg.what = 306;
							msg.obj = sh_balance;
							handler.sendMessage(msg);
						}
					}
				}
			} else {
				closeCommunication();
				Message msg = new Message();
				msg.what = 307;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 307;
			handler.sendMessage(msg);
			closeCommunication();
		}

	}

	/***
	 * 
	 * 功 能 :读取OMA最近 12 条交易记录
	 */
	public static void getRecord(final Handler handler) {
		// Four setup commands are followed by twelve commands that differ only in their third
		// byte, 0x01 through 0x0C.
		byte[][] data = new byte[16][];
		// 00 A4 00 00 02 DD F1
		data[0] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD,
				(byte) 0xF1 };

		// 00 B0 95 08 08
		data[1] = new byte[] { 0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08 };

		// 00 A4 00 00 02 DD F1
		data[2] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD,
				(byte) 0xF1 };

		// 00 A4 00 00 02 AD F3
		data[3] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xAD,
				(byte) 0xF3 };

		// 00 B2 01 C4 00
		data[4] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x01, (byte) 0xC4, 0x00 };

		// 00 B2 02 C4 00
		data[5] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x02, (byte) 0xC4, 0x00 };

		// 00 B2 03 C4 00
		data[6] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x03, (byte) 0xC4, 0x00 };

		// 00 B2 04 C4 00
		data[7] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x04, (byte) 0xC4, 0x00 };

		// 00 B2 05 C4 00
		data[8] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x05, (byte) 0xC4, 0x00 };

		// 00 B2 06 C4 00
		data[9] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x06, (byte) 0xC4, 0x00 };

		// 00 B2 07 C4 00
		data[10] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x07, (byte) 0xC4, 0x00 };

		// 00 B2 08 C4 00
		data[11] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x08, (byte) 0xC4, 0x00 };

		// 00 B2 09 C4 00
		data[12] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x09, (byte) 0xC4, 0x00 };

		// 00 B2 0A C4 00
		data[13] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x0A, (byte) 0xC4, 0x00 };

		// 00 B2 0B C4 00
		data[14] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x0B, (byte) 0xC4, 0x00 };

		// 00 B2 0C C4 00
		data[15] = new byte[] { (byte) 0x00, (byte) 0xB2, 0x0C, (byte) 0xC4, 0x00 };
		try {
			openCommunication();
			if (LNTReData.mChannel != null) {
				for (int i = 0; i < data.length; i++) {
					String result = LNTReData.formatBytes(LNTReData.mChannel.transmit(data[i]));
					if (i == 1) {
						result = result.substring(0, 16);
						LNTReData.oma_ljid = result;
						LNTReData.putString("oma_lj_cardid", LNTReData.oma_ljid);
					}
					// Responses 4 to 15 land at index i - 3, so the arrays fill slots 1 to 12 and
					// slot 0 is left untouched; for example, data[4] goes to slot 1 and data[15]
					// to slot 12. fxjl is called three times on the same result, and elements 0, 1
					// and 2 give cost, type and date.
					if (i > 3 && i < 16) {
						LNTReData.sh_cost[i - 3] = LNTReData.fxjl(result)[0];
						LNTReData.sh_type[i - 3] = LNTReData.fxjl(result)[1];
						LNTReData.sh_date[i - 3] = LNTReData.fxjl(result)[2];
						LNTReData.sh_log[i - 3] = result;
					}

					// The channel is closed before 308 is posted, after the last of the sixteen
					// commands.
					if (i == 15) {
						closeCommunication();
						Message msg = new Message();
						msg.what = 308;
						handler.sendMessage(msg);
					}
				}
			} else {
				closeCommunication();
				Message msg = new Message();
				msg.what = 309;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			closeCommunication();
			Message msg = new Message();
			msg.what = 309;
			handler.sendMessage(msg);
		}

	}
	
	/**
	 * Binds its own SEService rather than reusing the stored one. Once connected, that service
	 * replaces the shared one, so later connect calls reuse it.
	 */
	public static void isOMA(Context context,final IsOMACallbackInterface callback){
		try{
			new SEService(context,new SEService.CallBack() {
				
				@Override
				public void serviceConnected(SEService service) {
					// closeConnect shuts down the previously stored service, not the one just
					// delivered, because the assignment comes after it.
					closeCommunication();
					closeConnect();
					LNTReData.mSEService = service;
					byte[][] data = new byte[2][];
					// 0x00,0xA4,0x00,0x00,0x02,0xDD,0xF1
					data[0] = new byte[] { 0x00, (byte) 0xA4, 0x00, 0x00, 0x02, (byte) 0xDD,
							(byte) 0xF1 };
					// 0x00,0xB0,0x95,0x08,0x08
					data[1] = new byte[] { 0x00, (byte) 0xB0, (byte) 0x95, 0x08, 0x08 };
					try {
						openCommunication();
						if (LNTReData.mChannel != null) {
							for (int i = 0; i < data.length; i++) {
								String result = LNTReData.formatBytes(LNTReData.mChannel.transmit(data[i]));
								
								if (i == 1) {
									closeCommunication();
									// Success depends only on the last four characters of the
									// second response; the first response is never inspected.
									if(result.substring(result.length()-4, result.length()).equals("9000")){
										callback.isSuccess();
									}else{
										callback.isfail();
									}
									
								}
								
							}
						}else{
							closeCommunication();
							callback.isfail();
						}
					}catch (Exception e) {
						closeCommunication();
						callback.isfail();
					}
				}
			});
		}catch (Exception e) {
			// Only failures while constructing SEService land here; later failures are reported
			// inside serviceConnected.
			callback.isfail();
		}
		
	}

}
