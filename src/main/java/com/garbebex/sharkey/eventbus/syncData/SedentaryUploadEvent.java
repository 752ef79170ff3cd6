package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 上传久坐提醒设置
 */
public class SedentaryUploadEvent implements ISyncDataEvent, IAllEvent {
}
