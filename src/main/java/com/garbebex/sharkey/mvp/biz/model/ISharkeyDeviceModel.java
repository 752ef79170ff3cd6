/*
 * Declares the band model. It covers connecting, optionally with a Callable<Boolean> named fail,
 * and the two pair flags. It also covers server bind, upload and unbind, which may throw any
 * Throwable, and the stored binding. The rest saves and reads the connected MAC, deletes a band's
 * data and looks a band up by MAC or builds it from a Device row.
 */
package com.garbebex.sharkey.mvp.biz.model;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;

import java.util.concurrent.Callable;

/**
 * The bands the app knows: connecting one, its binding on the server and in the database.
 */
public interface ISharkeyDeviceModel {
    boolean connecSharkeyDevice(SharkeyDevice device);

    boolean connecSharkeyDevice(SharkeyDevice sharkeyDevice, Callable<Boolean> fail);

    SharkeyDevice getAboveDevice();

    void setPairSucc();

    void setSafePairSucc();

    String bindToSer(SharkeyDevice sharkeyDevice) throws Throwable;

    String upDevJsonToSer(SharkeyDevice sharkeyDevice) throws Throwable;

    void saveOrUpBindInfo(SharkeyDevice sharkeyDevice);

    String unbindToSer(SharkeyDevice sharkeyDevice) throws Throwable;

    void saveConnDevConf(String mac);

    String getConnDevFromConf();

    void deleteDeviceData(SharkeyDevice dev);

    SharkeyDevice findDevByMac(String macAddress);

    SharkeyDevice initFromDeviceDb(Device dbDevice);
}
