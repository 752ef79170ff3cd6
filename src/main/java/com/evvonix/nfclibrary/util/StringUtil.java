/*
 * Static helpers that turn bytes into text and back: uppercase hex strings in both directions,
 * packed BCD, big-endian UTF-16 and zero-terminated ASCII fields, fixed-width integers in either
 * byte order, and padding a string to a width. Each method works alone; the shared hex table maps
 * nibble values 0–15 to the characters '0'–'F'.
 */
package com.evvonix.nfclibrary.util;

import java.io.CharArrayWriter;

public class StringUtil {
	
	private final static byte[] hex = "0123456789ABCDEF".getBytes();  
	public static byte[] getBCD(String ret) {
		// An odd-length digit string gets a trailing F nibble, so "123" becomes the bytes 0x12
		// 0x3F.
		if ((ret.length() % 2) > 0)
			ret += "F";
		if (ret == null)
			return null;
		byte[] b = new byte[ret.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int v = Integer.parseInt(ret.substring(i * 2, i * 2 + 2), 16);
			// Values above 127 are moved into the signed byte range, e.g. "FF" parses to 255 and
			// is stored as -1.
			if (v > 127)
				v = v - 256;
			b[i] = (byte) v;
		}
		return b;
	}
	
	public static byte[] getUnicode(String sName)
	   {
	      char[] chars = sName.toCharArray();
	      byte[] bytes = new byte[2 * chars.length];
	      for(int i = 0; i < chars.length; i++)
	      {
	         // Each char becomes two bytes, high byte first, so 'A' (0x0041) gives 0x00 0x41.
	         bytes[2 * i] = (byte)(chars[i] / 256);
	         bytes[2 * i + 1] = (byte)(chars[i] % 256);
	      }

	      return bytes;
	   }
	
	public static String getCASCIIString(byte[] data, int offset, int len)
	   {
	      CharArrayWriter writer = new CharArrayWriter();
	      // stops at the first zero byte or after len bytes
	      for(int i = offset; i < offset + len && data[i] != 0; i++)
	         writer.write((char)data[i]);
	      return writer.toString();
	   }
	
	public static String getCUCS2String(byte[] data, int offset, int len)
	   {
	      try
	      {
	         // Only whole two-byte units are scanned, so an odd len ignores its last byte.
	         int num = len / 2;
	         int i = 0;
	         do
	         {
	            if(i >= num * 2)
	               return new String(data, offset, i, "UTF-16BE");
	            // A 0x00 0x00 pair ends the text, and i then counts just the bytes before it.
	            if(data[offset + i] == 0 && data[offset + i + 1] == 0)
	               break;
	            i += 2;
	         } while(true);
	         return new String(data, offset, i, "UTF-16BE");

	      }
	      catch(Exception exception)
	      {
	         // Any failure, such as reading past the end of data, returns null.
	         return null;
	      }
	   }
	
	/**
	 * Byte数组转换成Hex字符串
	 */
	public static String byteArrayToHexString(byte[] in, int offset, int len) {
		if (in == null)
			return null;
		byte[] ret = new byte[len * 2];// 先定义一个转换后的byte空间
		// The output index j starts at 0 whatever offset is, so the string covers only the chosen
		// range; a byte 0xA5 gives "A5".
		for (int i = offset, j = 0; i < offset + len; i++, j++) {
			// 16 = 0x10,通过位运算(注意运算符号)将byte转换成2位Hex数
			ret[j * 2] = hex[(in[i] >> 4) & 0x0f];
			ret[j * 2 + 1] = hex[in[i] & 0x0f];
		}
		return new String(ret);
	}
	
	/**
	 * Byte数组转换成Hex字符串
	 */
	public static String byteArrayToHexString(byte[] in) {
		if (in == null)
			return null;
		byte[] ret = new byte[in.length * 2];// 先定义一个转换后的byte空间
		for (int i = 0; i < in.length; i++) {
			// 16 = 0x10,通过位运算(注意运算符号)将byte转换成2位Hex数
			ret[i * 2] = hex[(in[i] >> 4) & 0x0f];
			ret[i * 2 + 1] = hex[in[i] & 0x0f];
		}
		return new String(ret);
	}
	
	 public static String bytes2HexString(byte[] b) {  
	       String ret = "";  
	       // A null array yields an empty string here, where byteArrayToHexString returns null.
	       if (b == null)  
	           return "";  
	       
	       byte[] ret1 = new byte[b.length * 2];  
	       for (int i = 0; i < b.length; i++) {  
	    	 // 16 = 0x10,通过位运算(注意运算符号)将byte转换成2位Hex数
			 ret1[i * 2] = hex[(b[i] >> 4) & 0x0f];  
			 ret1[i * 2 + 1] = hex[b[i] & 0x0f];
	       }  
	       ret = new String(ret1);  
	       
	       return ret;  
	   }  
	
	/*** Hex字符串转换成Byte数组*/
	public static byte[] hexStringToByteArray(String ret) {
		if (ret == null)
			return null;
		// An odd-length string drops its last character, since length / 2 rounds down.
		byte[] b = new byte[ret.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int v = Integer.parseInt(ret.substring(i * 2, i * 2 + 2), 16);
			if (v > 127)
				v = v - 256;
			b[i] = (byte) v;
		}
		return b;
	}
	
    public static byte[] hexString2Bytes(String hexString){  
        byte bytes[] = new byte[hexString.length() / 2];  
        for (int j = 0, k = 0; k < bytes.length; k++ ){  
            char high = hexString.charAt(j++);  
            char low = hexString.charAt(j++);  
            // Each character pair forms one byte, high nibble first: "3c" gives 0x3C.
            bytes[k] = (byte)((parse(high) << 4) | parse(low));  
        }  
        return bytes;  
    }  
	private static int parse(char c) {  
	        // Lower- and uppercase letters map to 10–15, any other character is read as a decimal
	        // digit, and the result is masked to four bits.
	        if (c >= 'a')  
	            return (c - 'a' + 10) & 0x0f;  
	        if (c >= 'A')  
	            return (c - 'A' + 10) & 0x0f;  
	        return (c - '0') & 0x0f;  
	 }
	
	   /**
    * Byte转换成Hex字符串
    */
   public static String byteToHexString(byte in) {
      byte[] ret = new byte[2];
      ret[0] = hex[(in >> 4) & 0x0f];
      ret[1] = hex[in & 0x0f];
      return new String(ret);
   }
   
   public static String hexStringToString(String hexStr, String encoding) {
		if (hexStr == null)
			return null;
		String result = "";
		try {
			// The hex is decoded to bytes first; bad hex or an unknown encoding leaves the result
			// empty.
			result = new String(hexStringToByteArray(hexStr), encoding);
		} catch (Exception e) {
		}
		return result;
	}

	public static String hexStringToAsciiString(String hexString) {
		return hexStringToString(hexString, "ASCII");
	}
	public static final byte[] get2Bytes(int value)
	   {
	      // Low byte first: 0x1234 gives {0x34, 0x12}.
	      return (new byte[] {
	         (byte)(value & 0xff), (byte)((value & 0xff00) >> 8)
	      });
	   }

	   public static final byte[] get2BytesInv(int value)
	   {
	      // High byte first, the reverse of get2Bytes: 0x1234 gives {0x12, 0x34}.
	      byte ret[] = new byte[2];
	      ret[1] = (byte)(value & 0xff);
	      ret[0] = (byte)((value & 0xff00) >> 8);
	      return ret;
	   }

	   public static final byte[] get3BytesInv(int value)
	   {
	      byte ret[] = new byte[3];
	      ret[2] = (byte)(value & 0xff);
	      ret[1] = (byte)((value & 0xff00) >> 8);
	      ret[0] = (byte)((value & 0xff0000) >> 16);
	      return ret;
	   }

	   public static final byte[] get4BytesInv(int value)
	   {
	      byte ret[] = new byte[4];
	      ret[3] = (byte)(value & 0xff);
	      ret[2] = (byte)((value & 0xff00) >> 8);
	      ret[1] = (byte)((value & 0xff0000) >> 16);
	      // The cast keeps the low eight bits, so the sign-extending shift of a negative value
	      // still yields its top byte.
	      ret[0] = (byte)((value & 0xff000000) >> 24);
	      return ret;
	   }

	   public static String append(String source, int size, String st,
	         boolean isLeft)
	   {
	      int l = st.length();
	      // apL is the number of missing characters; a source already at or beyond size comes back
	      // unchanged.
	      int apL = size - source.length();
	      if(apL <= 0)
	         return source;
	      if(apL != l)
	         if(apL >= l)
	         {
	            // The filler repeats st in a cycle to exactly apL characters: append("7", 4, "ab",
	            // true) builds "aba" and returns "aba7".
	            char c[] = new char[apL];
	            char tempC[] = st.toCharArray();
	            for(int i = 0; i < apL; i++)
	               c[i] = tempC[i % l];

	            st = new String(c);
	         } else
	         {
	            // A filler longer than the gap is cut to its first apL characters.
	            st = st.substring(0, apL);
	         }
	      if(isLeft)
	         return st.concat(source);
	      else
	         return source.concat(st);
	   }

	   public static String appendLeft0(String source, int size)
	   {
	      return append(source, size, "0", true);
	   }

	   public static String appendRight0(String source, int size)
	   {
	      return append(source, size, "0", false);
	   }

	   public static String get00(int len)
	   {
	      // Builds len pairs of zero characters, e.g. len 3 gives "000000"; a len of zero or less
	      // gives an empty string.
	      StringBuffer ret = new StringBuffer();
	      for(int i = 0; i < len; i++)
	         ret.append("00");

	      return ret.toString();
	   }
}
