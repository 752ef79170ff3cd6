/*
 * Immutable event carrying one DeviceCardInfo reference. The constructor stores it without copying
 * or a null check, and subscribers read it through getDeviceCardInfo.
 */
package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;

/**
 * 下载设备卡片图片
 */
public class DownloadDeviceCardPicEvent implements ISyncDataEvent, IAllEvent {
    private final DeviceCardInfo deviceCardInfo;

    public DownloadDeviceCardPicEvent(DeviceCardInfo deviceCardInfo) {
        this.deviceCardInfo = deviceCardInfo;
    }

    public DeviceCardInfo getDeviceCardInfo() {
        return deviceCardInfo;
    }
}
