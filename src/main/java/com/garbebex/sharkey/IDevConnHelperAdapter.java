package com.garbebex.sharkey;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.ISharkeyCmdSend;
import com.garbebex.unionpay.adapter.sharkeyapp.BtBizShortConn;

import java.util.concurrent.Callable;

/**
 * Connection helper that SharkeyConnHelper hands its calls to when one is set (for the bank's
 * devices), in place of its own SharkeyBLEComm path.
 */
public interface IDevConnHelperAdapter {
    boolean connecSharkeyDevice(SharkeyDevice device);

    boolean connecSharkeyDevice(SharkeyDevice device, Callable<Boolean> bizAfterConn);

    boolean connecSharkeyDeviceOnlyAuth(SharkeyDevice device);

    SharkeyDevice getSharkeyDevice();

    void disconnectDev();

    void disconnectShortConn();

    int getConnStatus();

    boolean toFastMode(boolean isSuper);

    ISharkeyCmdSend getSharkeyCmdSend();

    boolean exeShortConnBiz(BtBizShortConn afterConn) throws Exception;
}
