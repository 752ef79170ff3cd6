/*
 * Converts tag values between byte arrays and strings through FM_Bytes.bytesToHexString and
 * FM_Bytes.hexStringToBytes. HandlerFactory maps it to ETagType.H.
 */
package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.FM_Bytes;

import unnamed.HexValueException;

public class StringValueHandler4hex implements StringValueHandler {

	@Override
	public String getTagvalue(byte[] tagValue) {
		String retValue = null;
		try {

			if (tagValue == null || tagValue.length < 1) {
				return null;
			}
			retValue = FM_Bytes.bytesToHexString(tagValue);
		} catch (HexValueException e) {

		}
		return retValue;
	}

	@Override
	public byte[] setTagValue(String tagValue) {
		byte[] retValue = null;
		// Only a null string short-circuits to null; any other string is handed to FM_Bytes.
		if (tagValue != null) {
			try {
				retValue = FM_Bytes.hexStringToBytes(tagValue);
			} catch (HexValueException e) {

			}

		}

		return retValue;
	}

}
