/*
 * Converts text to a string of hex character codes and back. Spaces are dropped before encoding.
 */
package com.evvonix.rechargelibrary.util;

import java.io.ByteArrayOutputStream;

public class AsciiFormat {
  public static String enStrToAsciiHex(String str){
  	String string = null ;
  	// Spaces are removed first, so "a b" encodes as "6162".
  	str = str.replaceAll(" ", "");
  	char[] stringToCharArray = str.toCharArray();
		int i = 0;
  	String is;
		StringBuffer stringBuffer = new StringBuffer();
		while (i < stringToCharArray.length) {
			is = Integer.toHexString(stringToCharArray[i]);
			stringBuffer.append(is);
			i++;
		}
		System.out.println("stringBuffer:" +stringBuffer.toString());
		string = stringBuffer.toString();
		return string;
  } 
  
  public static String deAsciiHexToStr(String hexStr) {
    hexStr = hexStr.toUpperCase();
    ByteArrayOutputStream baos = new ByteArrayOutputStream(hexStr.length() / 2);
    for (int i = 0; i < hexStr.length(); i += 2) {
        // Each pair becomes one byte, with the high digit shifted four bits. For example, "61"
        // becomes 0x61, which is 'a'.
        baos.write((hexDigits.indexOf(hexStr.charAt(i)) << 4 | hexDigits.indexOf(hexStr.charAt(i + 1))));
    }
    return new String(baos.toByteArray());
  }
  
  private final static String hexDigits = "0123456789ABCDEF"; 
}
