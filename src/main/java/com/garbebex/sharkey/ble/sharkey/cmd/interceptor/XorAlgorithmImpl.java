/*
 * XORs each byte with the key repeated cyclically, working on a copy so the input array is left as
 * it was.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 异或扰码算法
 *
 */
public class XorAlgorithmImpl implements IEncryptionAlgorithm {
    @Override
    public byte[] encrypt(byte[] buf, byte[] key) {
        byte[] newContent = ArrayUtils.clone(buf);
        for (int i = 0; i < newContent.length; i++) {
            // With a 3-byte key, byte 4 uses key[1]; an empty key makes i % 0 throw
            // ArithmeticException for any non-empty buffer.
            newContent[i] ^= key[i % key.length];
        }
        return newContent;
    }

    @Override
    public byte[] decrypt(byte[] buf, byte[] key) {
        // Applying the same XOR twice restores the input, so decryption reuses encrypt.
        return encrypt(buf, key);
    }
}
