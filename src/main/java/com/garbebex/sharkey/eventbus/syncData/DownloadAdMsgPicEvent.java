package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 下载开机推广图片
 */
public class DownloadAdMsgPicEvent implements ISyncDataEvent, IAllEvent {
}
