/*
 * A stream cipher in the style of RC4, built on a 32-byte box that initKey rebuilds from the key
 * on every encrypt or decrypt call, so calls share no state. RC4Base feeds the previous plaintext
 * byte into the index update, so each keystream byte depends on all earlier bytes in the buffer.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

public class RC4AlgorithmImpl implements IEncryptionAlgorithm {
    private static final int RC4_CODE_BOX_SIZE = 32;

    /**
     * 通过key值初始化大小为RC4_CODE_BOX_SIZE的盒子s，逐字节加解密；上一个明文字节参与下一轮混淆
     */
    private static byte[] RC4Base(byte[] buf, byte[] mKey, boolean bDecrypt) {
        byte[] s = initKey(mKey);
        byte[] result = new byte[buf.length];
        int i = 0;
        int j = 0;
        int lastByte = 0;

        for (int x = 0; x < buf.length; x++) {
            i++; // 每循环一次，++
            // i is 1 for the first byte, so box index 0 is first used at x = 31.
            i %= RC4_CODE_BOX_SIZE;
            // lastByte is the plaintext byte just handled. Encrypt takes it from the input before
            // the XOR and decrypt takes it from the output after the XOR, so both sides advance
            // the box identically.
            j = ((s[i] & 0xff) + j + lastByte) % RC4_CODE_BOX_SIZE;
            byte temp = s[i];
            s[i] = s[j];
            s[j] = temp;
            int t = ((s[i] & 0xff) + (s[j] & 0xff)) % RC4_CODE_BOX_SIZE;
            if (bDecrypt) {
                result[x] = (byte) (s[t] ^ buf[x]);
                lastByte = result[x] & 0xff;
            } else {
                lastByte = buf[x] & 0xff;
                result[x] = (byte) (s[t] ^ buf[x]);
            }
        }

        return result;
    }

    /**
     * 初始化密钥盒（数组）s
     *
     * @param key
     * @return
     */
    private static byte[] initKey(byte[] key) {
        byte[] mBox = new byte[RC4_CODE_BOX_SIZE];
        // 初始化一个大小为RC4_CODE_BOX_SIZE的盒子（数组）
        for (int i = 0; i < RC4_CODE_BOX_SIZE; i++) {
            // Starting values wrap as bytes, e.g. i = 16 gives 257, which is stored as 1.
            mBox[i] = (byte) (i * i + 1);
        }
        // A null or empty key returns null, so RC4Base fails on the first byte of a non-empty
        // buffer; an empty buffer still gives an empty result.
        if (key == null || key.length == 0) {
            return null;
        }
        // 使用 用户key 来对盒子进行一次初始化（打乱mBox顺序）
        int keyIndex = 0;
        int j = 0;
        for (int i = 0; i < RC4_CODE_BOX_SIZE; i++) {
            j = (((key[keyIndex] & 0xff) + (mBox[i] & 0xff) + j) & 0xff) % RC4_CODE_BOX_SIZE;
            byte temp = mBox[i];
            mBox[i] = mBox[j];
            mBox[j] = temp;
            keyIndex = keyIndex + 1;
            keyIndex %= key.length;
        }

        return mBox;
    }

    @Override
    public byte[] encrypt(byte[] data, byte[] key) {
        return RC4Base(data, key, false);
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] key) {
        return RC4Base(data, key, true);
    }
}
