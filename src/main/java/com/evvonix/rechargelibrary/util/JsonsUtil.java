/*
 * Reads one string field from JSON text and logs it. It returns "" when parsing fails or the key
 * is missing.
 */
package com.evvonix.rechargelibrary.util;

import org.json.JSONObject;

public class JsonsUtil {
	
	public static String json_info(String json, String parmer){
		String resut = "";
		try {
			JSONObject jsonObject = new JSONObject(json);	 
			resut = jsonObject.getString(parmer);
			LNTReData.LntLog("LNT", resut);
		} catch (Exception e) {

		}

		return resut;
	}
}
