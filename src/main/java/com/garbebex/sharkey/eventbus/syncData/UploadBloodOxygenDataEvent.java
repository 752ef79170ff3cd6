package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 上传血氧数据
 */
public class UploadBloodOxygenDataEvent implements ISyncDataEvent, IAllEvent {
}
