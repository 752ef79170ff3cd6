/*
 * Converts between tag bytes and Java strings. The charset name is looked up at each call:
 * decoding uses FM_Int.endsWith(204, "") and encoding uses CRCUtil.indexOf(170, "").
 */
package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Int;

import java.io.UnsupportedEncodingException;

/**
 * 字符串类型编码处理器
 */
public class StringValueHandler4gbk implements StringValueHandler {
	@Override
	public String getTagvalue(byte[] bytes) {
		String value = null;
		// Null or empty input returns null, not an empty string. An unsupported charset name also
		// leaves null after the stack trace is printed.
		if (bytes != null && bytes.length >= 1) 
		{
			try
			{
				value = new String(bytes,FM_Int.endsWith(204, ""));
			}catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		return value;
	}

	@Override
	public byte[] setTagValue(String value) {
		// A null string maps to a null byte array, matching the decode side.
		if (value == null) 
		{
			return null;
		}else
		{
			byte[] result = null;
			try 
			{
				result = value.getBytes(CRCUtil.indexOf(170, ""));
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return result;
		}
	}
}
