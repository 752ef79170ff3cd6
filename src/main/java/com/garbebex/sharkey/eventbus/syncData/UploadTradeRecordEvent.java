package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 上传交易记录
 */
public class UploadTradeRecordEvent implements ISyncDataEvent, IAllEvent {
}
