/*
 * Builds signed JSON requests, reads fields from JSON replies, and parses "name=code&name=content"
 * reply strings. A body map comes from getMethodHashMap and getBodyJson. createRequestJson then
 * wraps the body with a head carrying pid, time, an MD5 signature and the method. Replies are read
 * with getResultCode, getResultMessage and getResultBody. The JSON readers catch JSONException and
 * fall back to -1, "" or null.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class JsonUtil
{
	public static HashMap<String, Object> getMethodHashMap(Context context, int id)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		// id must be a string resource. The map starts with only the "method" entry.
		String method = context.getResources().getString(id);
		map.put("method", method);
		return map;
	}
	
	
	/**
	 * Every value is stored as String.valueOf, so numbers become strings and null becomes "null";
	 * for example, {a=1} gives {"a":"1"}. Key order follows HashMap iteration, not insertion.
	 */
	public static String getBodyJson(HashMap<String, Object> map){
		try
		{
			JSONObject jsonObject = new JSONObject();
			for(String key: map.keySet()){
				String value = String.valueOf(map.get(key));
				jsonObject.put(key, value);
			}
			
			return jsonObject.toString();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
		
		public static String createRequestJson(String pid, String key, String method, String body){
			try
			{
				long time = new Date().getTime();
				// The signature covers the body text, the time in milliseconds and the key, joined
				// with no separator. For example, body "{}", time 1000 and key "k" sign "{}1000k".
				String signStr = body + time + key;
				String sign = MD5.getMD5((signStr).getBytes());
				
						JSONObject head = new JSONObject();
						head.put("pid", pid);
						head.put("time", time);
						head.put("sign", sign);
						head.put("method", method);
				JSONObject root = new JSONObject();
				root.put("head", head);
				// The body is stored as a JSON string value, not a nested object, so it keeps the
				// exact text that was signed.
				root.put("body", body);
				return root.toString();
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return null;
		}
		
		public static int getResultCode(JSONObject resultJson){
			int code = -1;
			try
			{
				// If "head" is missing or "code" is not an integer, an exception is thrown and
				// code stays at -1.
				JSONObject head = resultJson.getJSONObject("head");
				if(head!=null){
					code = head.getInt("code");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return code;
		}
		
		public static JSONObject getResultBody(JSONObject resultJson){
			try
			{
				String bodyStr = resultJson.getString("body");

				// Only when Verification.verificationData returns false is the body Base64-decoded
				// and parsed as JSON. Otherwise null is returned.
				if(!Verification.verificationData(bodyStr)){
				byte[] decode =Base64.decode(bodyStr);
				bodyStr = new String(decode);
				return new JSONObject(bodyStr);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return null;
		}
		
		public static String getResultMessage(JSONObject resultJson){
			String message = "";
			try
			{
				JSONObject head = resultJson.getJSONObject("head");
				if(head!=null){
					message = head.getString("message");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return message;
		}
		
		/**
		 * Expects exactly two '&'-separated parts, each of the form name=value, and returns the
		 * second value only when the first, read as hex, equals 0x9000. For example,
		 * "a=9000&b=xyz" gives "xyz" and "a=6A82&b=xyz" gives null. A non-hex code throws
		 * NumberFormatException, which is not caught. A value containing '=' splits into more than
		 * two pieces and gives null.
		 */
		public static String parserString(String data){
	    	
			if(Verification.verificationData(data))
				return null;
			String[] params = data.split("&");
			if (params.length != 2)
				return null;
			String headParam = params[0];//截取参数头
			if (Verification.verificationData(headParam))
				return null;
			String[] head = headParam.split("=");
			if (head.length != 2 || Integer.parseInt(head[1], 16) != 0x9000)//应答码须为 9000
				return null;
			String contentParam = params[1];
			if (Verification.verificationData(contentParam))
				return null;
			String[] content = contentParam.split("=");
			if (content.length != 2)
				return null;
			return content[1];
	    }
		
		public static String parserStringWithErrMsg(String data) // 解析返回数据，不校验应答码
    {
		if(Verification.verificationData(data))
			return null;
		String[] params = data.split("&");
		if (params.length != 2)
			return null;
		String headParam = params[0];//截取参数头
		if (Verification.verificationData(headParam))
			return null;
		String[] head = headParam.split("=");
		if (head.length != 2)
			return null;
		// The parsed value is discarded, but a code that is not valid hex still throws
		// NumberFormatException to the caller.
		Integer.parseInt(head[1], 16);
		String contentParam = params[1];
		if (Verification.verificationData(contentParam))
			return null;
		String[] content = contentParam.split("=");
		if (content.length != 2)
			return null;
		return content[1];
	}
	
	
}
