/*
 * Keeps the recharge library's shared state in public static fields and offers helpers around it.
 * The hex helpers convert between byte arrays and hex strings. sms_input uses them to turn card
 * APDU responses into a card id and per-record amount, type and time strings, which end up in the
 * sh_* arrays. The parallel order and complaint arrays are turned into row maps for lists. mShared
 * backs putString and the saved order count, so it must be assigned before either is used.
 */
package com.evvonix.rechargelibrary.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.symenia.quinticble.QuinticDevice;
import cn.symenia.quinticble.QuinticDeviceFactory;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.garbebex.sharkey.business.Business;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

public class LNTReData {
	/**
	 * Must be set before putString or sms_input is called; both use it without a null check.
	 */
	public static SharedPreferences mShared = null;
	public static QuinticDeviceFactory quinticDeviceFactory;
	public static QuinticDevice device;
	public static boolean closeConnect = true;
	public static String app_login_serial;
	public static String app_login_pki;
	public static String linklove_ljid;
	public static String[] post_input = new String[16];
	public static LntNfc nfc;
	public static boolean isFirst = true;
	public static String sh_wlid;
	public static String manufacturer;
	public static String cardType = "";
	public static String MAC = "";
	public static String sign;
	public static int tc_byte_tab = 0;
	public static String ble_ljid;
	public static String LINKLOVE_MAC;
	public static int cz_cost = 0;
	public static String sh_balance;
	public static boolean log_isOpen = true;
	public static String oma_ljid;
	public static String nfc_ljid;
	public static String sh_ljid;
	public static String order_ljid;
	/**
	 * Input to get_reqinfo, passed as-is to LntCzPacketAnalyze.sc_reqinfo.
	 */
	public static String[] tc_log;
	public static String packagename;
	public static String connecttype;
	public static boolean nfc_isOpen = true;
	public static boolean app_register = false;
	public static String paycontrol_version;
	public static String appmd5;
	public static String wq_ljid;

	//######################在线升级#############################
	public static String userid;//用户id
	public static String platform= "2";//android --2
	public static String versionCode= "2";//版本号
	public static String expect;//上一个渠道
	public static String expect_next;//下一个渠道
	public static String[] expect_return;
	public static String terminalno;//SAM卡号
	public static String terminalmodel;//终端型号
	public static String terminalver;//SAM版本暗号
	//######################在线升级结束#############################
	public static SEService mSEService = null;
	public static Session mSession = null;
	public static Channel mChannel = null;

	public static ConnectFactoryImpl connectFactoryImpl;

	public static int connect_type;

	public static Business business;
	/** Link to the quintic band: 2 once it was found and its LED flashed. */
	public static int connence_state;
	/** False after a connect error of the quintic band. */
	public static boolean dataflag;
	/** Set once the band's LED flash was acknowledged. */
	public static boolean backupflag;

	//#######################自动加载服务###############################
	public static boolean order_pay_view = false;
	/**
	 * Rows 1 to 12 are filled by sms_input from card record responses; row 0 of each array is
	 * never written there.
	 */
	public static String[] sh_log = new String[32];
	public static String[] sh_cost = new String[13];
	public static String[] sh_type = new String[13];
	public static String[] sh_date = new String[13];
	//#######################手机投诉###############################
	public static String[] norderid;//订单号查询 上 送
	public static String[] orderseq;//订单编号
	public static String[] paytime;//支付时间
	public static String[] amount;  //交易金额
	public static String[] operate;//充值类型
	public static String[] orderstep;//订单状态
	public static String[] ordertime;//订单时间
	public static String[] payway;//交易方式
	public static String[] logiccardnum;//逻辑卡号
	public static String[] physicscardnum;

	//#########################手机投诉#####################
	public static String[] type ;
	public static String[] complaintorig ;
	public static String[] descripts ;
	public static String[] cardnum ;
	public static String[] chargetime;
	public static String[] chargeamt;
	public static String[] handletype ;
	public static String[] destcardnum ;
	public static String[] customername;
	public static String[] phone ;
	public static String[] rectime ;
	public static String[] status ;
	public static String[] handlemsg;
	public static String createAutoLoadOrder_order;//NFC自动加载订单号


	//#########################手机投诉-------end-#####################
	public static int getSDKVersionNumber() {

		int sdkVersion;

		try {

			// Build.VERSION.SDK is a string, so it is parsed; a non-numeric value yields 0.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		}
		catch (NumberFormatException e) {

			sdkVersion = 0;
		}

		return sdkVersion;
	}

	public static String formatBytes(byte[] buffer) {
		if (null != buffer) {
			// Uses the whole buffer with no separator, e.g. {0x0A, (byte)0xFF} gives "0aff".
			return formatBytes(buffer, buffer.length, "");
		} else
			return null;
	}

	public static String formatBytes(byte[] buffer, int length, String splitter) {
		StringBuffer formatted = new StringBuffer();

		for (int index = 0; index < length; index++) {
			// Bytes are signed, so -1 is shifted to 255 and prints as "ff" instead of "ffffffff".
			int u8 = (buffer[index]);
			if (u8 < 0) {
				u8 += 256;
			}

			String str = Integer.toHexString(u8);
			// Pads single digits, so the byte 5 becomes "05" and every byte takes two characters.
			if (str.length() == 1) {
				formatted.append("0");
			}
			formatted.append(str);
			if (index < length - 1) {
				formatted.append(splitter);
			}
		}

		return formatted.toString();
	}

	public static String get_reqinfo() {
		String reqinfo = "";
		// Builds a JSON-style array text: each element is wrapped in double quotes and joined with
		// commas, e.g. {"a","b"} becomes ["a","b"]; an empty result gives "[]".
		String[] req_info = LntCzPacketAnalyze.sc_reqinfo(LNTReData.tc_log);

		reqinfo += "[";

		for (int i = 0; i < req_info.length; i++) {
			reqinfo += "\"" + req_info[i] + "\"";
			if (i != (req_info.length - 1)) {
				reqinfo += ",";
			}
		}
		reqinfo += "]";

		return reqinfo;
	}

	public static byte[] StrToBytes(String Str) {

		int j = 0;
		if (Str == null)
			return null;

		// Strings shorter than two characters give null; with an odd length, the last character is
		// ignored.
		if ((Str.length() / 2) < 1)
			return null;

		byte[] byte_data = new byte[(Str.length() / 2)];

		for (int i = 0; i < (Str.length() / 2); i++) {
			j = ((Integer.parseInt(Str.substring((i * 2), (i * 2) + 2),16)));

			// Maps 0x80 to 0xFF onto -128 to -1, e.g. "FF" becomes the byte -1.
			if (j > 0x7f)
				j = j - 256;

			byte_data[i] = (byte) j;
		}

		return byte_data;
	}

	public static List<Map<String, Object>> getListItems()// 初始化显示的数据
	{

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		if(orderseq!=null){
			Log.i("NFC","length = "+orderseq.length);
			// Walks the arrays from the end toward index 0, so rows come out in reverse array
			// order.
			for (int i = orderseq.length; i >=0; i--) {
				try {
					if(orderseq[i]!=null&&!orderseq[i].equals("")){
						Map<String, Object> listItem = new HashMap<String, Object>();
						listItem.put("orderseq", orderseq[i]);
						listItem.put("logiccardnum", logiccardnum[i]);
						listItem.put("paytime", paytime[i]);
						listItem.put("amount", amount[i]);
						listItem.put("operate", operate[i]);
						listItem.put("orderstep", orderstep[i]);
						listItem.put("ordertime", ordertime[i]);
						listItem.put("payway", payway[i]);
						listItems.add(listItem);
					}
				} catch (Exception e) {

				}
			}
		}
		return listItems;
	}

	public static List<Map<String, Object>> getComplaintListItems()// 初始化显示的数据
	{
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		if(cardnum!=null){
			for (int i = 0; i < cardnum.length; i++) {
				try {
					if(cardnum[i]!=null&&!cardnum[i].equals("")){
						Map<String, Object> listItem = new HashMap<String, Object>();
						listItem.put("type", type[i]);
						listItem.put("complaintorig", complaintorig[i]);
						listItem.put("descripts", descripts[i]);
						listItem.put("cardnum", cardnum[i]);
						listItem.put("chargetime", chargetime[i]);
						listItem.put("chargeamt", chargeamt[i]);
						listItem.put("handletype", handletype[i]);
						listItem.put("destcardnum", destcardnum[i]);
						listItem.put("customername", customername[i]);
						listItem.put("phone", phone[i]);
						listItem.put("rectime", rectime[i]);
						listItem.put("status", status[i]);
						listItem.put("handlemsg", handlemsg[i]);
						listItem.put("norderid", norderid[i]);
						// Every row starts with viewState "0".
						listItem.put("viewState", "0");
						listItems.add(listItem);
					}
				} catch (Exception e) {
				}
			}
		}
		return listItems;
	}

	public static String formatMoney(double money){
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(money);
	}

	public static String sh_log_cost(String str){
		DecimalFormat df4 = new DecimalFormat("######0.00");

		try {
			// Expects 8 hex digits holding an amount in cents, e.g. "000003E8" gives 1000 / 100.0,
			// formatted as "10.00"; other lengths or bad hex give "0".
			if(str.length()!=8){
				return "0";
			}

			return df4.format((Integer.parseInt(str, 16))/100.0);
		} catch (Exception e) {
		}

		return "0";
	}

	public static boolean checkApduResponce(byte[] axRsp) {
		// True only when the last two bytes are the status word 90 00; arrays shorter than two
		// bytes throw.
		return ((axRsp[axRsp.length - 2] == (byte) 0x90) && (axRsp[axRsp.length - 1] == (byte) 0x00));
	}

	public static void sms_input(byte[] apdu,int cmd_step,Handler handle){
		if(cmd_step==1){
			// Step 1 reads the card id as the first 8 response bytes, i.e. 16 hex characters.
			sh_ljid = formatBytes(apdu).substring(0, 16);
			putString("sh_lj_cardid", sh_ljid);
			String sh_orderCount = mShared.getString("sh_orderCount", null);

			// The saved value is the 16-character card id followed by an order count, e.g. id +
			// "3".
			if(sh_orderCount!=null&&!sh_orderCount.isEmpty()&&sh_orderCount.length()>16){
				String cardid = sh_orderCount.substring(0,16);
				String orderCount = sh_orderCount.substring(16,sh_orderCount.length());

				// A matching id with a positive count sends message 108 and sets order_pay_view;
				// every other case sends 107 and clears it. A non-numeric count makes parseInt
				// throw.
				if(cardid.equalsIgnoreCase(sh_ljid)&&Integer.parseInt(orderCount)>0){
					//此卡已有充值订单
					Message sms = new Message();
					sms.what = 108;
					handle.sendMessage(sms);
					order_pay_view = true;
				}else{
					//未保存
					Message sms = new Message();
					sms.what = 107;
					handle.sendMessage(sms);
					order_pay_view = false;
				}
			}else{
				Message sms = new Message();
				sms.what = 107;
				handle.sendMessage(sms);
				order_pay_view = false;
			}

			LNTReData.LntLog("LNT", "sh_ljid = "+sh_ljid);
		}else if(cmd_step>3&&cmd_step<16){
			sh_cost[cmd_step-3] = fxjl(formatBytes(apdu))[0];
			sh_type[cmd_step-3] = fxjl(formatBytes(apdu))[1];
			sh_date[cmd_step-3] = fxjl(formatBytes(apdu))[2];
			sh_log[cmd_step-3]  = formatBytes(apdu);
		}
	}

	public static String [] fxjl(String str){
		String [] result ={"","",""};

		// Needs at least 46 hex characters (23 bytes). Characters 10 to 18 hold the amount, 18 to
		// 20 the type, and 32 to 46 a 14-digit time; shorter input gives three empty strings.
		if(str.length()>=46){
			result[0] = str.substring(10, 18);
			result[1] = str.substring(18, 20);
			result[2] = str.substring(32, 46);

			result[0] = sh_log_cost(result[0]);
			result[1] = sh_log_type(result[1]);
			result[2] = sh_log_date(result[2]);
		}

		return result;
	}

	public static String sh_log_type(String str){
		String result = "";

		// Type "02" maps to recharge, "06" and "09" map to purchase, and any other code maps to
		// "".
		if(str.equals("02")){
			result = "充值";
		}else if(str.equals("06")){
			result= "消费";
		}else if(str.equals("09")){
			result= "消费";
		}

		return result;
	}
	public static String sh_log_date(String str){

		String result = "";
		if(str.length()!=14){
			return result;
		}

		String date[] = {str.substring(0,4),str.substring(4,6),str.substring(6,8),str.substring(8,10),str.substring(10,12),str.substring(12,14)};
		// Takes a yyyyMMddHHmmss string, drops the year and seconds, and returns "MM-dd  HH:mm"
		// with two spaces between the date and the time.
		result = date[1]+"-"+date[2]+"  "+date[3]+":"+date[4];
		return result;
	}

	public static void LntLog(String tag,String log){
		// Output depends on the shared log_isOpen flag.
		if(log_isOpen){
			Log.i(tag,log);
		}
	}

	public static void putString(String key,String value){
		SharedPreferences.Editor editor = mShared.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}

	public static String milliToSimpleDate(long timeMillis) {

		String dateFormatString="yyyy-MM-dd HH:mm:ss";

		// Uses the device's default locale and time zone.
		SimpleDateFormat sdf=new SimpleDateFormat(dateFormatString);
		String simpleDate=sdf.format(timeMillis);
		return simpleDate;

	}

}
