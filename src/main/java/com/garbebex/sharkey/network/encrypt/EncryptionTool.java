/*
 * Encrypts or decrypts message text with AES only when the tag is "1"; any other tag, or null
 * data, passes through unchanged. Both directions build a fresh cipher from the key's UTF-8 bytes.
 */
package com.garbebex.sharkey.network.encrypt;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 支付报文加解密：加密标记"1"为AES（ECB/PKCS5），结果以Base64传输；其它标记原文传输
 */
public class EncryptionTool {
    public static final String TAG_AES = "1";

    private EncryptionTool() {
    }

    public static String encrypt(String data, String key, String encryptTag) throws Exception {
        if (data == null || !TAG_AES.equals(encryptTag)) {
            return data;
        }
        // The ciphertext is raw bytes, so it is Base64-encoded to travel as text.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeBase64String(out);
    }

    public static String decrypt(String data, String key, String encryptTag) throws Exception {
        if (data == null || !TAG_AES.equals(encryptTag)) {
            return data;
        }
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decodeBase64(data.trim()));
        return new String(out, StandardCharsets.UTF_8);
    }

    /**
     * A new Cipher is made per call, so concurrent callers never share cipher state.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key bytes are used as they are, so the key must encode to 16, 24 or 32 bytes, or
        // init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
