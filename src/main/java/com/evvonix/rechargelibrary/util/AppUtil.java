/*
 * Recovers text from data encrypted with a key derived from a timestamp, and turns a hex string
 * into text; both are static helpers with no shared state.
 */
package com.evvonix.rechargelibrary.util;

import org.apache.commons.codec.binary.Hex;

public class AppUtil {

	public static String appDeData(String timeStamp,String enData){
		
		String deData = null;
		try {
			LNTReData.LntLog("BREAK", "timestamp2:"+timeStamp);
			// The key is the uppercase hex MD5 digest of the timestamp's bytes in the platform
			// default charset.
			String timeStamp_md5 = MD5.getMD5(timeStamp.getBytes()).toUpperCase();
			LNTReData.LntLog("BREAK", "timestamp_md5:" + timeStamp_md5);
			String enData_hexstr = EncryptionUtil.Decrypt(enData, timeStamp_md5);
			enData_hexstr = EncryptionUtil.Decrypt(enData, timeStamp_md5);
			char[] showchar = enData_hexstr.toCharArray();
			deData = new  String(Hex.decodeHex(showchar));
			deData = EncryptionUtil.decodeStr(deData);
			LNTReData.LntLog("BREAK", "deData:" + deData);
			
		} catch (Exception e) {
			// Any failure, including a hex decode error, is only logged, so the caller gets null.
			LNTReData.LntLog("LNT", "error = " + e);
		}
		
		return deData;
	}
	
	
	public static  String hexStr2Str(String hexStr)
	{
	    String str = "0123456789ABCDEF";
	    char[] hexs = hexStr.toCharArray();
	    // Length is halved downward, so an odd final character is ignored. Example: "4142" gives
	    // bytes 0x41 and 0x42, the string "AB".
	    byte[] bytes = new byte[hexStr.length() / 2];
	    int n;
	    for (int i = 0; i < bytes.length; i++)
	    {
	        n = str.indexOf(hexs[2 * i]) * 16;
	        n += str.indexOf(hexs[2 * i + 1]);
	        bytes[i] = (byte) (n & 0xff);
	    }
	    return new String(bytes);
	}
	
}
