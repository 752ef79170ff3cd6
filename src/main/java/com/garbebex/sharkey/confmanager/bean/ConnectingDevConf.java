/*
 * String setting under the key connectingAddress, kept separate from connectedAddress; the default
 * is empty.
 */
package com.garbebex.sharkey.confmanager.bean;

/**
 * 当前连接的蓝牙设备
 */
public class ConnectingDevConf extends BaseKvConf<String> {
    public ConnectingDevConf() {
        keyForConf = "connectingAddress";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
