/*
 * Callbacks implemented by CmdTransceiver: incoming byte fragments, connection ready, disconnect.
 */
package com.garbebex.unionpay.bt.common;

/**
 * 蓝牙通讯的接收方：数据、连接可用与断开
 */
public interface IBLEReceiver {
    void receive(byte[] data);

    void onConnOk();

    void onDisConn();
}
