package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 上传睡眠数据
 */
public class UploadSleepDataEvent implements ISyncDataEvent, IAllEvent {
}
