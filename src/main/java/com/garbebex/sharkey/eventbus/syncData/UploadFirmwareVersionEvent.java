package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 上传固件版本
 */
public class UploadFirmwareVersionEvent implements ISyncDataEvent, IAllEvent {
}
