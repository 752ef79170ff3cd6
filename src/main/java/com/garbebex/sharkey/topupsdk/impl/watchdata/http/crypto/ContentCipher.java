/*
 * Encrypts or decrypts message text with a 16-character key, chosen by an encryptType string. Type
 * "0" and any unrecognized type pass the text through unchanged. Type "1" uses AES: encryption is
 * done here and Base64-encoded with Base64Codec, while decryption is delegated to ApduUtils2. A
 * null argument or a wrong key length gives null rather than an exception, so callers must check
 * for null.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.crypto;

import com.garbebex.sharkey.topupsdk.api.log.LogManager;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.ApduUtils2;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.AppInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.crypto.codec.Base64Codec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ContentCipher {
    /**
     * Built once, at class load, from AppInfo.appName, and used only by encrypt's error logging.
     */
    private static final String logTag = new StringBuilder().append(AppInfo.appName).append("-mTool-->").toString();

    /**
     * Returns the text unchanged for type "0" or any unknown type. For type "1" it returns Base64
     * ciphertext, or null on bad input or any cipher failure.
     */
    public static String encrypt(String content,String key,String encryptType){
        if(content==null||key==null||encryptType==null){
            LogManager.getLogUtil().e(logTag, "content == null || key == null || encryptType == null");
            return null;
        }
        switch (encryptType){
            case "0":{
                return content;
            }
            case "1":{
                // Counts characters, not bytes. The key becomes 16 AES key bytes only when every
                // character encodes to a single UTF-8 byte.
                if(key.length()!=16){
                    LogManager.getLogUtil().e(logTag, "key.length() != 16");
                    return null;
                }
                try {
                    if (key == null) {//判断Key是否为空
                        System.out.print("Key为空null");
                        return null;
                    }
                    if (key.length() != 16) {//判断Key是否为16位
                        System.out.print("Key长度不是16位");
                        return null;
                    }
                    byte[] raw = key.getBytes("UTF-8");
                    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                    // getBytes() here takes no charset argument, so the plaintext bytes depend on
                    // the platform default charset, whereas the key is encoded as UTF-8.
                    byte[] encrypted = cipher.doFinal(content.getBytes());
                    // Base64Codec.encode appends '\n' after every 76 output characters, so
                    // ciphertext longer than 57 bytes comes back with embedded newlines.
                    return  Base64Codec.encode(encrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only after an exception, which is printed and not rethrown, so the
                // caller sees only null.
                return null;
            }
            default:{
                return content;
            }
        }

    }


    /**
     * Mirrors encrypt's type handling, but returns null for null arguments or a wrong key length
     * without logging anything.
     */
    public static String decrypt(String encryptString,String key,String encryptType){
        if(encryptString==null||key==null||encryptType==null){
            return null;
        }
        switch (encryptType){
            case "0":{
                return encryptString;
            }
            case "1":{
		if(key.length()!=16){
  		    return null;
		}
                // Removes every double quote, then turns literal backslash-r-backslash-n and
                // backslash-n sequences into real newlines. For example, the quoted text
                // "QUJD\nREVG" becomes QUJD, a newline, then REVG before decryption.
                encryptString = encryptString.replace("\"", "");
                encryptString = encryptString.replaceAll("\\\\r\\\\n", "\n").replaceAll("\\\\n","\n");
                // The cleaned text and the key go to ApduUtils2.decryptAes, and its result is
                // turned into a string by hexToUtf8.
                return ApduUtils2.hexToUtf8(ApduUtils2.decryptAes(encryptString,key)) ;
            }

        }
        // Any type other than "0" or "1" falls through here and returns the input unchanged.
        return encryptString;
    }
}
