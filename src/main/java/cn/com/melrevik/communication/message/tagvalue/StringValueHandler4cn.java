/*
 * Converts tag values between byte arrays and strings by delegating to FM_CN.bcdBytesToString and
 * FM_CN.string2Bcd. HandlerFactory maps it to ETagType.N.
 */
package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.FM_CN;

import unnamed.CnValueException;

public class StringValueHandler4cn implements StringValueHandler {

	@Override
	public String getTagvalue(byte[] tagValue) {

		String retValue = null;
		try {

			// Null or zero-length bytes return null without calling FM_CN.
			if (tagValue == null || tagValue.length < 1) {
				return null;
			}
			retValue = FM_CN.bcdBytesToString(tagValue);

		} catch (CnValueException e) {

		}
		return retValue;

	}

	@Override
	public byte[] setTagValue(String tagValue) {

		byte[] retValue = null;
		try {
			if (tagValue != null) {
				retValue = FM_CN.string2Bcd(tagValue);
			}
		} catch (CnValueException e) {

		}
		return retValue;

	}

}
