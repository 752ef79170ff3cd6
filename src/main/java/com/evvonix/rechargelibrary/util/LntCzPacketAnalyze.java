/*
 * Builds encrypted request messages and unpacks replies for a card recharge protocol, using
 * fastjson to turn parallel key and value arrays into JSON objects. Each request method pairs a
 * fixed key list with the caller's values through json_str, in most cases rewrites the result with
 * lnt_json, and wraps it with one of three envelope builders. Those builders encrypt the payload,
 * add a truncated MD5 mac and encode the whole message. Each *_out method decodes the reply, reads
 * envelope fields with json_info, decrypts the inner data using the reply's timestamp, and repacks
 * selected fields as JSON. Several methods also write results into static fields of LNTReData, so
 * callers read those fields after the call.
 */
package com.evvonix.rechargelibrary.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All methods are static. Apart from LNTReData's static fields they share no state, and most of
 * them catch every exception and return null.
 */
public class LntCzPacketAnalyze {
	// 封包

	// 应用登录请求
	public static String APPLogin(String[] data) {
		String json = null;
		try {
			String time = new Date().getTime() + "";
			List<String> listData = new ArrayList<String>();

			Collections.addAll(listData, data);
			
			// The four extra values are appended only when a package name is set. toArray is given
			// an array of length data.length + 8, so the list fills its front and the remaining
			// slots stay null.
			if (!TextUtils.isEmpty(LNTReData.packagename)) {
				listData.add(LNTReData.packagename);
				listData.add(LNTReData.appmd5);
				listData.add(LNTReData.sign);
				listData.add(LNTReData.versionCode);
				data = listData
						.toArray(new String[new String[data.length + 4].length + 4]);
			}
			// Values pair with keys by position. With a three-value input, packagename, appmd5 and
			// sign fill the last three keys, and the appended versionCode has no key and is not
			// sent.
			String[] name = { "platform", "userinfo", "type", "packagename", "appmd5", "sign" };
			// 得到"data"
			String app_data = json_str(name, data);
			System.out.println(app_data);
			LNTReData.LntLog("LNT", "APPLogin = "+ app_data);
			// 生成加密后的请求报文
			json = http_post_str(time, app_data);
		} catch (Exception e) {
		}

		return json;
	}

	// 应用登录返回
	public static String APPLogin_out(String data) {
		String json = null;
		try {
			String message = EncryptionUtil.decodeStr(data);
			String[] str = { "errmsg", "mac", "status", "timestamp", "pki", "serial", "key", "toreader" };

            String[] outdata = new String[str.length];
            // json_info returns null for an absent key and an empty string when parsing fails. An
            // empty data field ends the method early, and that empty string, not JSON, is
            // returned.
            data = json_info(message, "data");
			if (data.isEmpty() || data == null) {
				return data;
			} else {
				outdata[0] = json_info(message, "errmsg");
				outdata[1] = json_info(message, "mac");
				outdata[2] = json_info(message, "status");
				outdata[3] = json_info(message, "timestamp");
				
				LNTReData.LntLog("BREAK", "data:" + data);
				LNTReData.LntLog("BREAK", "timestamp:" + outdata[3]);
				
				// The inner payload is decrypted with the reply's timestamp. The first four output
				// slots come from the outer envelope; pki, serial, key and toreader come from the
				// decrypted JSON.
				String data_json = AppUtil.appDeData(outdata[3], data);
				
				LNTReData.LntLog("BREAK", "data_json:" + data_json);
				
				outdata[4] = json_info(data_json, "pki");
				outdata[5] = json_info(data_json, "serial");
				outdata[6] = json_info(data_json, "key");
				outdata[7] = json_info(data_json, "toreader");
				
			}
			json = json_str(str, outdata);
		} catch (Exception e) {
		}

		return json;
	}

	// json的解析接口
	public static String json_info(String message, String header) {
		String info = "";
		try {
			// Any exception, including from unparsable or null input, leaves info as the empty
			// string, so callers cannot tell a parse failure from an empty value.
			JSONObject jsonObject = JSONObject.parseObject(message);
			info = jsonObject.getString(header);
			LNTReData.LntLog("LNT", info);
		} catch (Exception e) {

		}
		return info;

	}

	// 定义json的封包接口(根据需要自己定义字段)
	public static String json_str(String[] heard_list, String[] body_list) {

		String json_message = null;
		try {
			// Keys and values pair by index. A value array shorter than the key array throws
			// inside the loop, which is caught, so the method returns null. Extra values are
			// ignored, and a repeated key keeps its last value.
			Map<String, String> messageMap = new HashMap<String, String>();
			for (int i = 0; i < heard_list.length; i++) {
				messageMap.put(heard_list[i], body_list[i]);
			}
			json_message = JSONObject.toJSONString(messageMap);

		} catch (Exception e) {

		}
		return json_message;

	}

	// 定义json的封包接口(根据需要自己定义字段),抬头是字符串,数据是对象数组
	public static String json_str(String[] heard_list, Object[] list) {

		String json_message = null;
		try {
			// Pairs keys and values like the String version, but each value keeps its own JSON
			// type, so numbers or nested arrays are not turned into strings.
			Map<String, Object> messageMap = new HashMap<String, Object>();
			for (int i = 0; i < heard_list.length; i++) {
				messageMap.put(heard_list[i], list[i]);
			}
			json_message = JSONObject.toJSONString(messageMap);

		} catch (Exception e) {

		}
		return json_message;

	}

	// 加密数据, 以 timestamp+data 的 MD5 末8位作为 mac, 组装后再整体编码
	public static String http_post_str(String time, String app_data) {

		// 需要发送的数据
		LNTReData.LntLog("LNT", "data = " + app_data);
		String send_json = null;
		try {

			// app_data is encoded first, then encrypted with the timestamp, and element 3 of the
			// array returned by encrypt becomes the data field.
			String data = Util.encrypt(time, EncryptionUtil.encodeStr(app_data))[3];
			// The mac is taken over the serialized timestamp/data JSON string. Any change in how
			// json_str writes those two keys therefore changes the mac.
			String m = Util.MD5(json_str(new String[] { "timestamp", "data" },
					new String[] { time, data }));

			// Keeps the last eight characters, so a 32-character digest gives characters 24 to 31.
			// A digest shorter than eight characters throws, and the method returns null.
			m = m.substring(m.length() - 8, m.length());

			String json_str = json_str(new String[] { "timestamp", "data", "mac" },
					new String[] { time, data, m });
			LNTReData.LntLog("LNT", "json：" + json_str);

			// The final JSON holding timestamp, data and mac is encoded again as a whole.
			send_json = EncryptionUtil.encodeStr(json_str);

		} catch (Exception e) {

		}
		return send_json;

	}
	
	// 增加协议版本号 protocolver
	public static String http_post_str_new(String time, String app_data) {

		// 需要发送的数据
		LNTReData.LntLog("LNT", "data = " + app_data);
		String send_json = null;
		try {

			String data = Util.encrypt(time, EncryptionUtil.encodeStr(app_data))[3];
			String m = Util.MD5(json_str(new String[] { "timestamp", "data" },
					new String[] { time, data }));

			m = m.substring(m.length() - 8, m.length());

			// Same envelope as http_post_str plus a fixed protocolver of 1.3. The mac still covers
			// only timestamp and data.
			String json_str = json_str(new String[] { "timestamp", "data", "mac", "protocolver" },
					new String[] { time, data, m, "1.3" });
			
			LNTReData.LntLog("LNT", "json：" + json_str);

			send_json = EncryptionUtil.encodeStr(json_str);

		} catch (Exception e) {

		}
		return send_json;

	}
	
	/**
	 * Envelope variant that adds protocolver 1.3, a fixed customertype of 1 and terminal details
	 * read from LNTReData. None of these are covered by the mac, and the LNTReData fields must be
	 * set before the call for their values to be sent.
	 */
	public static String new_http_post_str(String time, String app_data){
		// 需要发送的数据
		LNTReData.LntLog("LNT", "data = " + app_data);
		String send_json = null;
		try {

			String data = Util.encrypt(time, EncryptionUtil.encodeStr(app_data))[3];
			String m = Util.MD5(json_str(new String[] { "timestamp", "data" },
					new String[] { time, data }));

			m = m.substring(m.length() - 8, m.length());

			String json_str = json_str(new String[] { "timestamp", "data", "mac", "protocolver", "customertype", "terminalno", "terminalmodel", "terminalver", "manufacturer", "connecttype","versioncode" },
					new String[] { time, data, m, "1.3", "1", LNTReData.terminalno, LNTReData.terminalmodel, LNTReData.terminalver, LNTReData.manufacturer, LNTReData.connecttype, LNTReData.versionCode });
			
			LNTReData.LntLog("LNT", "json：" + json_str);

			send_json = EncryptionUtil.encodeStr(json_str);

		} catch (Exception e) {

		}
		return send_json;
	}

	public static String[] jx_toreader(String toreader_json) {
		
		if(toreader_json == null || toreader_json.isEmpty()){
			return null;
		}
		
		 // Splitting on quotes puts each quoted command at an odd index. For example, ["AB","CD"]
		 // splits into [ , AB , , , CD , ] which has length 5; 5/2 is 2, so indexes 1 and 3 are
		 // read.
		 String[] json_array = toreader_json.split("\"");
		 
		 String[] toreader = new String[json_array.length / 2];
		 // expect_return is replaced on every call. Entry i is copied from LNTReData.expect right
		 // after jx_toreader_one sets it, so these two steps must stay in this order.
		 LNTReData.expect_return = new String[json_array.length / 2];
		 for(int i = 0; i < (json_array.length / 2); i++){
			toreader[i] = jx_toreader_one(json_array[(i * 2) + 1]);
			LNTReData.expect_return[i] = LNTReData.expect;
			LNTReData.LntLog("NFC", "指令预期返回 = " + LNTReData.expect);
		 }
		
		return toreader;
	}

	public static String jx_toreader_one(String toreader) {

		if (toreader == null || toreader.isEmpty()) {
			return null;
		}

		String[] strlist = { "Z00", "Z01", "Z02", "Z03", "Z04", "Z05" };

		String[] datalist = new String[strlist.length];

		// Layout in hex characters: Z00 is 2 characters and Z01 is a 2-character length; Z02 is
		// len*2 characters, Z03 is 4, Z04 is 2 and Z05 is 2. A string shorter than 12 + len*2
		// characters throws out of this method uncaught.
		datalist[0] = toreader.substring(0, 2);
		datalist[1] = toreader.substring(2, 4);

		int len = 0;

		try {
			// An unparsable length byte is caught and leaves len at 0, which makes Z02 empty.
			len = Integer.parseInt((Long.valueOf(datalist[1], 16)) + "");
		} catch (Exception e) {

		}

		// Example: for 0003A0B1C2AB1201FF, len is 3. Z02 is A0B1C2 (characters 4 to 9), Z03 is
		// AB12, Z04 is 01 and Z05 is FF.
		datalist[2] = toreader.substring(4, 4 + len * 2);
		datalist[3] = toreader.substring(4 + len * 2, 4 + len * 2 + 4);
		
		// The four characters after the command are kept as the expected response, which
		// jx_toreader then copies into expect_return.
		LNTReData.expect = datalist[3];
		
		datalist[4] = toreader.substring(4 + len * 2 + 4,
				4 + len * 2 + 4 + 2);
		datalist[5] = toreader.substring((4 + len * 2 + 4 + 2), 4 + len * 2 + 8);

		String json = json_str(strlist, datalist);

		return json;
	}

	public static String[] sc_reqinfo(String[] sc) {
		String[] head = new String[sc.length];
		for (int i = 0; i < sc.length; i++) {
			// Each entry becomes the formatted index (starting at 1), then the formatted byte
			// length, then the hex string itself. The length is the character count / 2, so a
			// six-character entry counts as 3.
			head[i] = Util.formatBytes(Util.intToBytes((i + 1)))
					+ Util.formatBytes(Util.intToBytes(sc[i].length() / 2))
					+ sc[i];
			System.out.println(head[i]);
		}
		return head;
	}

	// 创建充值订单请求
	public static String CreateAutoLoadOrder(String[] tongbu) {
		String create_json = null;
		try {
			String time = new Date().getTime() + "";
			List<String> listData = new ArrayList<String>();
			Collections.addAll(listData, tongbu);
			if (!TextUtils.isEmpty(LNTReData.packagename)) {
				listData.add(LNTReData.packagename);
				listData.add(LNTReData.appmd5);
				listData.add(LNTReData.sign);
				listData.add(LNTReData.versionCode);
				tongbu = listData
						.toArray(new String[new String[tongbu.length + 4].length + 4]);
			}
			// With a package name set, nine caller values line up so that the four appended values
			// land on packagename through versioncode. Without one, a nine-value array is too
			// short for these thirteen keys: json_str returns null, lnt_json then throws, and the
			// method returns null.
			String[] name = new String[] { "platform", "userinfo", "pki",
					"chargeamt", "chargetype", "transtype", "serial", "step",
					"reqinfo", "packagename", "appmd5", "sign", "versioncode" };
			String data = json_str(name, tongbu);

			// Turns bracketed string values into real JSON arrays before the envelope is built.
			data = lnt_json(data);
			// 生成加密后的请求报文
			create_json = new_http_post_str(time, data);

		} catch (Exception e) {
			e.printStackTrace();
			create_json = null;
		}

		return create_json;

	}

	public static String lnt_json(String data) {
		// Removing the quote next to each bracket turns a string value like "[...]" into a raw
		// array. Backslashes are then stripped only from the text before the first "userinfo", so
		// escaped quotes inside that array become plain quotes.
		data = data.replace("\"[", "[");
		data = data.replace("]\"", "]");

		// The input must contain "userinfo"; otherwise there is only one piece and datas[1]
		// throws.
		String[] datas = data.split("userinfo");

		datas[0] = datas[0].replace("\\", "");

		data = datas[0] + "userinfo" + datas[1];

		return data;

	}

	public static byte[][] tore2byte(String[] toreader) {
		byte[][] str2 = new byte[toreader.length][];
		for (int i = 0; i < toreader.length; i++) {
			// Each element is expected to be a JSON object built by jx_toreader_one. Only its Z02
			// command hex is converted to bytes.
			str2[i] = LNTReData.StrToBytes(json_info(toreader[i], "Z02"));
			LNTReData.LntLog("待发送指令：",
					LNTReData.formatBytes(str2[i]) + "");
		}
		return str2;
	}

	// 创建充值订单返回
	public static String CreateAutoLoadOrder_out(String data) {
		String json = null;
		try {
			String message = EncryptionUtil.decodeStr(data);
			String[] str = { "timestamp", "status", "errmsg", "pki", "order", "mac" };

			String[] outdata = new String[str.length];

			data = json_info(message, "data");
			if (data.isEmpty() || data == null) {
				return data;
			} else {
				outdata[0] = json_info(message, "timestamp");
				outdata[1] = json_info(message, "status");
				outdata[2] = json_info(message, "errmsg");
				outdata[5] = json_info(message, "mac");

				// The inner data is decrypted with the reply's timestamp, and pki and order are
				// read from the decrypted JSON.
				String data_json = AppUtil.appDeData(outdata[0], data);
				
				outdata[3] = json_info(data_json, "pki");
				outdata[4] = json_info(data_json, "order");

			}
			json = json_str(str, outdata);

		} catch (Exception e) {

		}

		return json;
	}

	// 聚合订单信息查询请求
	public static String OrderInforQuery(String[] tongbu) {
		String inforquery_json = null;
		try {
			String time = new Date().getTime() + "";
			String[] name = new String[] { "platform", "userinfo", "orderarr" };
			String data = json_str(name, tongbu);

			// 得到处理后的数据
			data = lnt_json(data);

			// 生成加密后的请求报文
			inforquery_json = new_http_post_str(time, data);

		} catch (Exception e) {
		}
		return inforquery_json;

	}

	// 聚合订单信息查询返回
	public static String OrderInforQuery_out(String data) {
		String json = null;
		try {
			String message = EncryptionUtil.decodeStr(data);
			System.out.println(message);
			String[] str = { "timestamp", "status", "errmsg", "orderresult",
					"mac", "order", "logiccardnum", "physicscardnum",
					"chargeamt", "step" };

			String[] outdata = new String[str.length];

			data = json_info(message, "data");
			if (data.isEmpty() || data == null) {
				return data;
			} else {
				outdata[0] = json_info(message, "timestamp");
				outdata[1] = json_info(message, "status");
				outdata[2] = json_info(message, "errmsg");

				outdata[3] = json_info(message, "mac");

				String data_json = AppUtil.appDeData(outdata[0], data);

				// Only an orderresult array of exactly one element is accepted, and the method
				// returns that element as JSON. An absent array gives a null reference, and the
				// resulting exception is swallowed, so the method returns null.
				JSONArray data_jarray = json_array(data_json, "orderresult");

				if (data_jarray.size() == 1) {
					JSONObject jobj = data_jarray.getJSONObject(0);
					json = jobj.toString();
				} else {
					return null;
				}

			}

		} catch (Exception e) {

		}

		return json;
	}

	// 处理json中的jsonArray
	public static JSONArray json_array(String message, String str) {
		JSONArray jsonArray = null;
		// There is no exception handling here: unparsable input or a missing object makes the
		// exception reach the caller.
		JSONObject jsonObject = JSONObject.parseObject(message);

		jsonArray = jsonObject.getJSONArray(str);
		return jsonArray;
	}

	// 圈存初始化请求
	public static String CPULoadInit(String[] tongbu) {
		String cpuloadinit_json = null;
		try {
			String time = new Date().getTime() + "";
			String[] name = new String[] { "platform", "userinfo", "pki",
					"order", "chargeamt", "chargetype", "sak", "serial",
					"step", "reqinfo" };
			// Ten keys, so tongbu must hold at least ten values in this order, or json_str returns
			// null and the method returns null.
			String data = json_str(name, tongbu);

			data = lnt_json(data);

			// 生成加密后的请求报文
			cpuloadinit_json = new_http_post_str(time, data);

		} catch (Exception e) {

		}

		return cpuloadinit_json;

	}

	// 圈存请求
	public static String CPULoad(String[] tongbu) {
		String cpuload_json = null;
		try {
			String time = new Date().getTime() + "";
			// Uses http_post_str_new, so the envelope carries protocolver but none of the terminal
			// fields.
			String[] name = new String[] { "platform", "userinfo", "pki",
					"serial", "step", "reqinfo" };
			String data = json_str(name, tongbu);

			data = lnt_json(data);

			// 生成加密后的请求报文
			cpuload_json = http_post_str_new(time, data);
			
			LNTReData.LntLog("LNT", "待发送 json ："+cpuload_json);

		} catch (Exception e) {
		}
		return cpuload_json;

	}

	// 圈存结果上送请求
	public static String CPULoadSubmit(String[] tongbu) {
		String cpucup_json = null;
		try {
			String time = new Date().getTime() + "";
			// Same keys and envelope as CPULoad; only the caller's step and reqinfo values tell
			// the two requests apart.
			String[] name = new String[] { "platform", "userinfo", "pki",
					"serial", "step", "reqinfo" };
			String data = json_str(name, tongbu);

			data = lnt_json(data);

			// 生成加密后的请求报文
			cpucup_json = http_post_str_new(time, data);
			LNTReData.LntLog("LNT", "待发送 json ："+cpucup_json);

		} catch (Exception e) {
		}

		return cpucup_json;

	}

	// 充值流水查询请求
	public static String AcctQueryLNT(String[] tongbu) {
		String androidjava_json = null;
		try {
			String time = new Date().getTime() + "";
			// Twelve keys, so tongbu must hold at least twelve values.
			String[] name = new String[] { "platform", "userinfo", "pki",
					"serial", "step", "reqinfo", "qrycondition", "starttime",
					"endtime", "orderstep", "orderid", "payway" };
			String data = json_str(name, tongbu);
			data = lnt_json(data);
			// 生成加密后的请求报文
			androidjava_json = new_http_post_str(time, data);

		} catch (Exception e) {

		}

		return androidjava_json;

	}

	// 投诉信息查询请求
	public static String Complaint_Query(String[] tongbu) {
		String complaint_query_json = null;
		try {
			String time = new Date().getTime() + "";
			String[] name = new String[] { "platform", "userinfo", "page",
					"pagesize", "starttime", "endtime", "qrycondition" };
			// There is no lnt_json pass here, so bracketed string values stay quoted strings.
			String data = json_str(name, tongbu);

			// 生成加密后的请求报文

			complaint_query_json = new_http_post_str(time, data);

		} catch (Exception e) {

		}

		return complaint_query_json;

	}

	// 应用注册请求
	public static String AppRegister(String[] tongbu) {
		String android_json = null;
		String time = new Date().getTime() + "";
		String[] name = new String[] { "platform", "packagename", "appmd5",
				"sign", "versioncode" };
		// Serialized without lnt_json. Unlike most requests it carries no userinfo, and this
		// method has no try block of its own.
		String data = json_str(name, tongbu);

		// 生成加密后的请求报文
		android_json = new_http_post_str(time, data);

		return android_json;

	}

	// 应用注册返回
	public static String AppRegister_out(String data) {

		// Decoded outside the try block. The reply has no encrypted data part, so all five fields
		// are read straight from the decoded envelope.
		String outdata = EncryptionUtil.decodeStr(data);

		String json = null;
		try {
			String[] str = { "errmsg", "platform", "resultcode", "status", "timestamp" };

			String[] out = new String[str.length];
			out[0] = json_info(outdata, "errmsg");
			out[1] = json_info(outdata, "platform");
			out[2] = json_info(outdata, "resultcode");
			out[3] = json_info(outdata, "status");
			out[4] = json_info(outdata, "timestamp");

			json = json_str(str, out);

		} catch (Exception e) {

		}

		return json;
	}

	// 支付通道查询
	public static String PayControl_Query(String[] tongbu) {
		String control_query_json = null;
		try {
			String time = new Date().getTime() + "";
			// Only the first value of tongbu is sent.
			String[] name = new String[] { "platform"};
			String data = json_str(name, tongbu);
			
			// 生成加密后的请求报文
			control_query_json = new_http_post_str(time, data);

		} catch (Exception e) {

		}

		return control_query_json;
	}
	
	// 支付通道查询返回
	public static String PayControl_Query_out(String control_query_json) {
		String out_data = null;
		try {
			// Like AppRegister_out, all fields come from the outer envelope with no decryption
			// step.
			String message = EncryptionUtil.decodeStr(control_query_json);
			String[] sousrces = { "timestamp","status", "errmsg", "platform", "versioncode" };

            String[] outdata = new String[sousrces.length];
			outdata[0] = json_info(message, "timestamp");
			outdata[1] = json_info(message, "status");
			outdata[2] = json_info(message, "errmsg");
			outdata[3] = json_info(message, "platform");
			outdata[4] = json_info(message, "versioncode");
			out_data = json_str(sousrces, outdata);
			
		} catch (Exception e) {

		}

		return out_data;
	}
	

	// 投诉信息查询返回
	public static String Complaint_Query_Out(String data) {
		String json = null;
		try {
			String message = EncryptionUtil.decodeStr(data);
			
			LNTReData.LntLog("LNT", "message = " + message);

			String[] str = { "timestamp", "status", "errmsg", "mac", "complaintarr" };

			String[] outdata = new String[str.length];

			data = json_info(message, "data");
			// TextUtils.isEmpty covers both a null and an empty data field before returning it.
			if (TextUtils.isEmpty(data)) {
				return data;
			} else {
				outdata[0] = json_info(message, "timestamp");
				outdata[1] = json_info(message, "status");
				outdata[2] = json_info(message, "errmsg");
				outdata[3] = json_info(message, "mac");

				String data_json = AppUtil.appDeData(outdata[0], data);
				
				LNTReData.LntLog("LNT", "data_json = " + data_json);
				
				outdata[4] = JsonsUtil.json_info(data_json, "complaintarr");

			}
		
			String[] tempStr = {"type","complaintorig","descripts","cardnum","chargetime","chargeamt",
					"handletype","destcardnum","customername","phone","rectime","status","handlemsg","norderid"};
			
			// json_infos returns arrays indexed by field and then record, so strArray[k] holds one
			// field for every complaint. It is stored in the LNTReData field that matches
			// tempStr's order.
			String[][] strArray = json_infos(outdata[4], tempStr);
			
			LNTReData.type = strArray[0];
			
			LNTReData.complaintorig = strArray[1];
			
			LNTReData.descripts = strArray[2];
			
			LNTReData.cardnum = strArray[3];
			
			LNTReData.chargetime = strArray[4];
			
			LNTReData.chargeamt = strArray[5];
		
			LNTReData.handletype = strArray[6];
			
			LNTReData.destcardnum = strArray[7];
			
			LNTReData.customername = strArray[8];
			
			LNTReData.phone = strArray[9];
			
			LNTReData.rectime = strArray[10];
			
			LNTReData.status = strArray[11];
			
			LNTReData.handlemsg = strArray[12];
			
			LNTReData.norderid = strArray[13];

			json = json_str(str, outdata);
			
		} catch (Exception e) {
			LNTReData.LntLog("LNT", String.valueOf(e.getMessage()));
			// Any failure, such as a malformed complaint array, is logged and yields null.
			json = null;
		}

		return json;
	}

	// 投诉信息提交请求
	public static String Complaint_Submit(String[] tongbu) {
		String complaint_submit_json = null;
		try {
			String time = new Date().getTime() + "";
			String[] name = new String[] { "platform", "userinfo", "type",
					"descripts", "cardnum", "chargetime", "chargeamt",
					"handletype", "destcardnum", "customername", "phone" };
			String data = json_str(name, tongbu);

			// 生成加密后的请求报文

			complaint_submit_json = new_http_post_str(time, data);

		} catch (Exception e) {

		}

		return complaint_submit_json;

	}

	// 投诉信息提交请求
	public static String Complaint_Submit(Object[] tongbu) {
		String complaint_submit_json = null;
		try {
			String time = new Date().getTime() + "";
			String[] name = new String[] { "platform", "userinfo", "type",
					"descripts", "cardnum", "chargetime", "chargeamt",
					"handletype", "destcardnum", "customername", "phone" };
			// This overload passes Object values, so the values keep their JSON types in the
			// request.
			String data = json_str(name, tongbu);

			// 生成加密后的请求报文

			complaint_submit_json = new_http_post_str(time, data);

		} catch (Exception e) {

		}

		return complaint_submit_json;

	}


	// 投诉信息提交返回
	public static String Complaint_Submit_out(String data) {
		String result = null;

		try {
			String message = EncryptionUtil.decodeStr(data);
			String[] str = { "timestamp", "status", "errmsg", "mac", "result" };

			String[] outdata = new String[str.length];
			data = json_info(message, "data");
			// An empty or null data field is returned as is; otherwise result is read from the
			// decrypted data.
			if (TextUtils.isEmpty(data)) {
				return data;
			} else {
				outdata[0] = json_info(message, "timestamp");
				outdata[1] = json_info(message, "status");
				outdata[2] = json_info(message, "errmsg");
				outdata[3] = json_info(message, "mac");

				String data_json = AppUtil.appDeData(outdata[0], data);

				outdata[4] = json_info(data_json, "result");
			}

			result = json_str(str, outdata);

		} catch (Exception e) {
			LNTReData.LntLog("LNT", String.valueOf(e.getMessage()));
			result = null;
		}

		return result;
	}
	

	// 充值流水查询返回
	public static String AcctQueryLNT_out(String data) {
		LNTReData.LntLog("LNT", "进入1");
		String json = null;
		try {
			String message = EncryptionUtil.decodeStr(data);
			
			Log.i("LNT", "message = " + message);

			String[] str = { "timestamp", "status", "errmsg", "pki",
					"acctresult", "acctstatus", "chargerecordnum", "mac" };

			String[] outdata = new String[str.length];

			data = json_info(message, "data");
			if (data.isEmpty() || data == null) {
				return data;
			} else {
				// Envelope fields come first because the timestamp in slot 0 is needed to decrypt
				// the data.
				outdata[1] = json_info(message, "status");
				outdata[2] = json_info(message, "errmsg");
				outdata[0] = json_info(message, "timestamp");
				
				outdata[7] = json_info(message, "mac");
				
				String data_json = AppUtil.appDeData(outdata[0], data);
				
				Log.i("LNT", "data_json = " + data_json);
				
				LNTReData.LntLog("LNT", "进入2");
				
				System.out.println(data_json);
				
				outdata[3] = json_info(data_json, "pki");

				outdata[4] = json_info(data_json, "acctresult");
				outdata[6] = json_info(data_json, "chargerecordnum");
				
				LNTReData.LntLog("LNT", "进入3");
				
				String[] tempStr = {"orderseq","logiccardnum",
						"physicscardnum","ordertime","paytime","amount","step","operate","payway"};
				
				// Each LNTReData order field below receives one column, holding that value for
				// every record in acctresult.
				String[][] strArray = json_infos(outdata[4], tempStr);
				
				LNTReData.LntLog("LNT", "进入4");
				
				LNTReData.orderseq = strArray[0];
				
	        	LNTReData.logiccardnum = strArray[1];
	        	
	        	LNTReData.physicscardnum = strArray[2];
	        	
	        	LNTReData.ordertime = strArray[3];
	        	
	        	// Only paytime is reformatted. formatLntOrderOutJson rewrites strArray[4] in place
	        	// and returns the same array.
	        	LNTReData.paytime = formatLntOrderOutJson(strArray[4]);
	        	
	        	LNTReData.amount = strArray[5];
	        	
	        	LNTReData.orderstep = strArray[6];
	        	
	        	LNTReData.operate = strArray[7];
	        	
	        	LNTReData.payway = strArray[8];
	        	
	        	LNTReData.LntLog("LNT", "进入5");
				
				json = json_str(str, outdata);
				
				LNTReData.LntLog("LNT", "进入6");

			}

		} catch (Exception e) {

		}

		return json;
	}

	// 把 yyyyMMdd?HH... 格式的时间转换为 yyyy-MM-dd HH...
	public static String[] formatLntOrderOutJson(String[] paytime){
		// A null or empty array is returned unchanged.
		if (paytime == null || paytime.length <= 0) {
			return paytime;
		}
		
		// An exception stops the loop. Entries before it are already rewritten and later ones are
		// left as they were.
		try {
			
			for(int i = 0; i < paytime.length; i++){
				String temptime = paytime[i];
				
				if(!temptime.isEmpty()){
					// Example: YYYYMMDDxhhmmss becomes YYYY-MM-DD hhmmss. The character at index 8
					// is dropped and replaced by a space, and empty entries are skipped.
					String format_data = temptime.substring(0, 8);
					
					String format_time = temptime.substring(9, temptime.length());
					
					String year = format_data.substring(0, 4);
					
					String month = format_data.substring(4, 6);
					
					String day = format_data.substring(6, format_data.length());
					
					String date = year + "-" + month + "-" + day;
					
					temptime = date + " " + format_time;
					
					paytime[i] = temptime;
					
				}
			}
			
		} catch (Exception e) {
		}
		
		return paytime;
	}
	
	// 把json数组拆成单个对象, 按字段返回 [字段][记录] 的二维数组
	public static String[][] json_infos(String message, String[] header) {
		LNTReData.LntLog("LNT", message.substring(0, message.length()/2));
		LNTReData.LntLog("LNT", message.substring(message.length()/2, message.length()));
		
		// Every bracket is removed, even inside values, so this only works for an array of flat
		// objects whose values contain no brackets or braces.
		message = message.replace("[", "");
		
		LNTReData.LntLog("LNT", "进入A");
		
		message = message.replace("]", "");
		
		LNTReData.LntLog("LNT", "进入B");
		
		LNTReData.LntLog("LNT", message.substring(0, message.length()/2));
		LNTReData.LntLog("LNT", message.substring(message.length()/2, message.length()));
		
		// Example: {"a":"1"},{"a":"2"} splits into {"a":"1" and ,{"a":"2". The loop then drops the
		// leading comma of every piece after the first and restores the closing brace on each.
		String[] outdata = message.split("\\}");
				
		LNTReData.LntLog("LNT", "进入C  " + outdata.length);
		
		for(int i = 0; i < outdata.length; i++){
			if(i > 0){
				outdata[i] = outdata[i].substring(1, outdata[i].length()) + "}";
			}else{
				outdata[i] += "}";
			}
			
			LNTReData.LntLog("LNT", "jsons[i] = " + outdata[i]);
		}
		
		LNTReData.LntLog("LNT", "进入D");
		
		// Indexed [field][record]. A field that cannot be read stays null for that record.
		String[][] values = new String[header.length][outdata.length];

		for (int j = 0; j < outdata.length; j++) {
			for (int i = 0; i < header.length; i++) {
				try {
					values[i][j] = JsonsUtil.json_info(outdata[j], header[i]);
				} catch (Exception e) {

				}
				LNTReData.LntLog("LNT", values[i][j]);
			}
			System.out.println();
		}

		return values;
	}

	// 圈存结果上送返回
	public static String CPULoadSubmit_out(String data) {
		String json = null;
		try {
			String message = EncryptionUtil.decodeStr(data);
			String[] str = { "timestamp", "status", "errmsg", "mac", "pki",
					"loadresult" };

			String[] outdata = new String[str.length];
			data = json_info(message, "data");
			if (data.isEmpty() || data == null) {
				return data;
			} else {
				outdata[0] = json_info(message, "timestamp");
				outdata[1] = json_info(message, "status");
				outdata[2] = json_info(message, "errmsg");
				outdata[3] = json_info(message, "mac");
				// pki is read from the outer envelope here, while loadresult comes from the
				// decrypted data.
				outdata[4] = json_info(message, "pki");

				String data_json = AppUtil.appDeData(outdata[0], data);
				
				outdata[5] = json_info(data_json, "loadresult");
			}
			json = json_str(str, outdata);

		} catch (Exception e) {

		}

		return json;
	}

}
