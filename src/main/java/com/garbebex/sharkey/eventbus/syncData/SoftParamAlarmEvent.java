package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 上传闹钟软件参数
 */
public class SoftParamAlarmEvent implements ISyncDataEvent, IAllEvent {
}
