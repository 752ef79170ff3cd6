/*
 * Holds the AES key text in a shared public array; the private constructor blocks instances.
 */
package com.garbebex.sharkey.network.encrypt;

/**
 * 与支付平台约定的AES密钥（16字节）
 */
public class EncryptionKey {
    public static final String[] aesKeys = {"SharkeyPayAesKey"};

    private EncryptionKey() {
    }
}
