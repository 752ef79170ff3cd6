package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

public interface IEncryptionAlgorithm {
    /**
     * 使用 key 加密  content
     *
     * @param content
     * @param key
     * @return
     */
    byte[] encrypt(byte[] content, byte[] key);

    /**
     * 使用 key 解密  content
     *
     * @param content
     * @param key
     * @return
     */
    byte[] decrypt(byte[] content, byte[] key);
}
