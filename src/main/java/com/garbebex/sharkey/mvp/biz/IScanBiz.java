/*
 * Scan and pairing for bands. startScan returns whether scanning began, and found devices reach
 * the listener set through setScanResListener. Pairing runs either as a click or as a code
 * exchange, both returning a PairCmdResp. Binding and device checks with the server may throw any
 * Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

import android.graphics.Bitmap;
import com.garbebex.sharkey.ble.interf.IScanResListener;
import com.garbebex.sharkey.ble.sharkey.bean.BaseSharkeyProductInfo;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.CodePairCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PairCmdResp;
import java.util.List;
import java.util.Map;

/**
 * Scanning for bands, connecting and pairing one, and binding it on the server.
 */
public interface IScanBiz {
    boolean startScan();

    boolean isScanning();

    /**
     * Maps strings to integer values.
     */
    Map<String, Integer> getSupportScanRecords();

    /**
     * Returns MAC strings.
     */
    List<String> getExceptMac();

    List<SharkeyDevice> getExceptUp();

    Bitmap findBitmapByType(BaseSharkeyProductInfo sharkeyProductInfo);

    void setScanResListener(IScanResListener scanResListener);

    void stopScan();

    void connDev(SharkeyDevice sharkeyDevice);

    PairCmdResp sendClickPairCmd();

    void disConnDev();

    /**
     * Returns success as a boolean.
     */
    boolean setBleSucc();

    PairCmdResp sendCodePairCmd(CodePairCmd codePairCmd);

    String bindToSer(SharkeyDevice sharkeyDevice) throws Throwable;

    String checkDevice(SharkeyDevice sharkeyDevice) throws Throwable;

    /**
     * Stores the device, whether new or already stored.
     */
    void saveOrUp(SharkeyDevice sharkeyDevice);
}

