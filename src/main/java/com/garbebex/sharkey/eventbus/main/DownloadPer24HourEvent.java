package com.garbebex.sharkey.eventbus.main;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 24小时自动下载数据事件
*/
public class DownloadPer24HourEvent implements IMainActivityEvent,IAllEvent{
}
