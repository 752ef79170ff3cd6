/*
 * Decodes tag value bytes into strings and encodes strings back into bytes, each through a charset
 * name supplied by a utility call; HandlerFactory registers it for ETagType.U. A main method
 * encodes a string and prints the resulting bytes.
 */
package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Long;

import java.io.UnsupportedEncodingException;

/***
 * UTF 字符串处理器
 * 
 */
public class StringValueHandler4utf implements StringValueHandler {

	@Override
	public String getTagvalue(byte[] tagValue) {

		String retValue = null;

		// Null or empty input returns null, which is the same result as a rejected charset name.
		if (tagValue == null || tagValue.length < 1) {
			return null;
		}
		try {

			retValue = new String(tagValue, BCCUtil.toString("", 192, 51));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return retValue;

	}

	@Override
	public byte[] setTagValue(String tagValue) {

		byte[] retValue = null;
		if (tagValue != null) {
			try {
				retValue = tagValue.getBytes(FM_CN.insert("", 176));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return retValue;
	}

	public static void main(String[] args) {
		String str = "";
		byte[] b = null;
		try {
			b = str.getBytes(FM_Long.subSequence("", 278));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// b stays null if getBytes threw, and that null is what reaches FM_Bytes.bytesToHexString.
		System.out.println(FM_Bytes.bytesToHexString(b));
	}

}
