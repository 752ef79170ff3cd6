/*
 * String setting under the key connectedAddress, with the empty string as its default.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 被连接的蓝牙设备
 */
public class ConnectedDevConf extends BaseKvConf<String> {
    public ConnectedDevConf() {
        keyForConf = "connectedAddress";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
