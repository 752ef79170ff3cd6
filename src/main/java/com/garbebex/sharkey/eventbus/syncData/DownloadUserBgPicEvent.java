package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 下载用户背景图片
 */
public class DownloadUserBgPicEvent implements ISyncDataEvent, IAllEvent {
}
