package com.garbebex.sharkey.eventbus.system;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 系统语言变化
 */
public class ChangeLangueEvent implements ISystemEvent, IAllEvent {
}
