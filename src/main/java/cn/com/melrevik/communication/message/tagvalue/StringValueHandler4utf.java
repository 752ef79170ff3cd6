/*
 * Converts between tag bytes and strings like the other StringValueHandler. The charset name comes
 * from BCCUtil.toString for decoding and from FM_CN.insert for encoding. A standalone main encodes
 * an empty string with a third charset name from FM_Long and prints the result as hex.
 */
package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Long;

import java.io.UnsupportedEncodingException;

/**
 * 字符串类型编码处理器
 */
public class StringValueHandler4utf implements StringValueHandler {
	@Override
	public String getTagvalue(byte[] bytes) {
		String value = null;
		// getTagvalue never returns an empty string: null or zero-length input gives null.
		if (bytes != null && bytes.length >= 1) 
		{
			try
			{
				value = new String(bytes,BCCUtil.toString("", 192, 51));
			}catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		return value;
	}

	@Override
	public byte[] setTagValue(String value) {
		if (value == null) 
		{
			return null;
		}else
		{
			byte[] result = null;
			try 
			{
				// If the charset name is not supported, the exception is printed and null is
				// returned, so callers get null for both null input and encoding failure.
				result = value.getBytes(FM_CN.insert("", 176));
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return result;
		}
	}

	public static void main(String[] args)
	{
		byte[] result = null;
		try 
		{
			// If this lookup names an unsupported charset, result stays null and bytesToHexString
			// is handed null.
			result = "".getBytes(FM_Long.subSequence("", 278));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		System.out.println(FM_Bytes.bytesToHexString(result));
	}
}
