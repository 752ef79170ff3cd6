/*
 * Immutable event carrying one SharkeyDevice reference. The constructor stores it without copying
 * or a null check, and subscribers read it through getSharkeyDevice.
 */
package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

/**
 * 上传设备相关信息
 */
public class UploadDeviceRelatedInfoEvent implements ISyncDataEvent, IAllEvent {
    private final SharkeyDevice sharkeyDevice;

    public UploadDeviceRelatedInfoEvent(SharkeyDevice sharkeyDevice) {
        this.sharkeyDevice = sharkeyDevice;
    }

    public SharkeyDevice getSharkeyDevice() {
        return sharkeyDevice;
    }
}
