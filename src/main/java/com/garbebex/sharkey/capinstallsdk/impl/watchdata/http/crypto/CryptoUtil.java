package com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.crypto;

import com.garbebex.sharkey.capinstallsdk.impl.watchdata.crypto.CryptoUtils;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.crypto.base64.HexStringParser;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects the issue service's messages. Encryption type "1" is AES/CBC with the chosen key, as
 * hex text (the form CryptoUtils.decryptAes reads); any other type sends the text as it is.
 * Returns null when it fails.
 */
public class CryptoUtil {

    public static String encrypt(String text, String key, String encrptType) {
        if (!"1".equals(encrptType)) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec("0102030405060708".getBytes()));
            return HexStringParser.encode(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text, String key, String encrptType) {
        if (!"1".equals(encrptType)) {
            return text;
        }
        return CryptoUtils.decryptAes(text, key);
    }
}
