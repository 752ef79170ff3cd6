/*
 * Declares the bound-band list operations: loading the list, lookup by MAC, connecting and
 * disconnecting, and the server calls. upDevInfoToSer and unBindDev return a String but may throw
 * any Throwable, so callers must catch it.
 */
package com.garbebex.sharkey.mvp.biz.device;

import android.graphics.Bitmap;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import java.util.List;

/**
 * Bound bands: the list, connecting, uploading and unbinding.
 */
public interface IDeviceManageBiz {
    boolean isSyncWithSer();

    List<SharkeyDevice> initBindDevListData();

    SharkeyDevice findDevByMac(String mac);

    Bitmap loadBigPic(SharkeyDevice dev);

    void connDev(SharkeyDevice dev);

    void disconn();

    String upDevInfoToSer(SharkeyDevice dev) throws Throwable;

    void saveOrUp(SharkeyDevice dev);

    String unBindDev(SharkeyDevice dev) throws Throwable;
}

