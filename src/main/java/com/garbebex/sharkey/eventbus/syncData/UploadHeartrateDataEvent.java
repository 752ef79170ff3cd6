package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 上传心率数据
 */
public class UploadHeartrateDataEvent implements ISyncDataEvent, IAllEvent {
}
