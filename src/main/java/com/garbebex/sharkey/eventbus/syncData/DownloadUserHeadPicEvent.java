package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 下载用户头像
 */
public class DownloadUserHeadPicEvent implements ISyncDataEvent, IAllEvent {
}
