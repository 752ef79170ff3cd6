package com.garbebex.sharkey.eventbus.syncData;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 登录后更新数据
 */
public class LoginUpdateEvent implements ISyncDataEvent, IAllEvent {
}
