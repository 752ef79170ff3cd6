/*
 * Converts tag values between bytes and Java strings, decoding with one charset name and encoding
 * with another; HandlerFactory registers it for ETagType.G.
 */
package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Int;

import java.io.UnsupportedEncodingException;

public class StringValueHandler4gbk implements StringValueHandler {

	@Override
	public String getTagvalue(byte[] tagValue) {
		String retValue = null;

		// Null or zero-length bytes return null instead of an empty string.
		if (tagValue == null || tagValue.length < 1) {
			return null;
		}
		try {

			retValue = new String(tagValue, FM_Int.endsWith(204, ""));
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
				// If the charset name is rejected, the stack trace is printed and null is
				// returned.
				retValue = tagValue.getBytes(CRCUtil.indexOf(170, ""));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return retValue;
	}

}
