package com.evvonix.rechargelibrary.util;

import android.util.Base64;

import org.apache.commons.codec.binary.Hex;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers of the LNT recharge exchange. Encrypt and Decrypt take and give hex text and use AES
 * with the key given as hex (an MD5, so 128 bits); encodeStr and decodeStr are the Base64 wrapping
 * of a whole message.
 */
public class EncryptionUtil {

    public static String Encrypt(String hexData, String hexKey) throws Exception {
        return Hex.encodeHexString(cipher(Cipher.ENCRYPT_MODE, hexKey).doFinal(Hex.decodeHex(hexData.toCharArray()))).toUpperCase();
    }

    public static String Decrypt(String hexData, String hexKey) throws Exception {
        return Hex.encodeHexString(cipher(Cipher.DECRYPT_MODE, hexKey).doFinal(Hex.decodeHex(hexData.toCharArray()))).toUpperCase();
    }

    private static Cipher cipher(int mode, String hexKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Hex.decodeHex(hexKey.toCharArray()), "AES"));
        return cipher;
    }

    public static String encodeStr(String plain) {
        try {
            return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decodeStr(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
