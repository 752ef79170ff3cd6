/*
 * Saves, reads and removes one stored setting whose key and value the implementation holds.
 */
package com.garbebex.sharkey.confmanager.base;

/** 存储配置管理-接口
 */
public interface IConfManager<V> {

    void save();

    void get();

    void remove();
}
