/*
 * Hook that SharePreferenceConfImpl runs before each save, get and remove to fill in the key.
 */
package com.garbebex.sharkey.confmanager.base;

/**
 * 生成存储配置的key
 */
public interface ICombinedKey {

    void genKey();
}
