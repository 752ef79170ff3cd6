/*
 * Converts tag values to and from strings with the platform default charset, since neither
 * conversion names one. HandlerFactory maps it to ETagType.S.
 */
package cn.com.melrevik.communication.message.tagvalue;

import unnamed.AscValueException;

/***
 * 字符串转化器
 * 
 */
public class StringValueHandler4asc implements StringValueHandler {
	@Override
	public String getTagvalue(byte[] tagValue) {

		String retValue = null;
		try {

			// Null or zero-length input gives null, not an empty string.
			if (tagValue == null || tagValue.length < 1) {
				return null;
			}
			retValue = new String(tagValue);

		} catch (AscValueException e) {

		}
		return retValue;
	}

	@Override
	public byte[] setTagValue(String tagValue) {
		byte[] retValue = null;
		try {
			if (tagValue != null) {
				retValue = tagValue.getBytes();
			}
		} catch (AscValueException e) {

		}
		return retValue;
	}

}
