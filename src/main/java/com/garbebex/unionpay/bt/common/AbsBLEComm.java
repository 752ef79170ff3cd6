/*
 * Contract for a Bluetooth LE link: connect, enable read/write, send commands with a timeout,
 * request the battery level and disconnect; received data and battery values go to the receivers
 * set through the setters.
 */
package com.garbebex.unionpay.bt.common;

/**
 * 蓝牙通讯：连接、开启读写、发送、读电量与断开
 */
public abstract class AbsBLEComm {
    public abstract BaseBtDev getBtDev();

    public abstract BaseBtDev getCurrDev();

    public abstract boolean connect();

    public abstract void disConnect();

    public abstract boolean refreshDeviceCache();

    public abstract boolean enableRw();

    public abstract boolean disableRw();

    /** 0 断开，1 连接中，2 已连接，3 读写可用 */
    public abstract int getConnectStatus();

    public abstract boolean sendCmd(byte[] data, int timeout);

    public abstract void setBLEReceiver(IBLEReceiver bleReceiver);

    public abstract boolean getBattery();

    public abstract void setBatReceiver(IBatReceiver batReceiver);
}
