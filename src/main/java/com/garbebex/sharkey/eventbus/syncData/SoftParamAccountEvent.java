package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 上传账户软件参数
 */
public class SoftParamAccountEvent implements ISyncDataEvent, IAllEvent {
}
