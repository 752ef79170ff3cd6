package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 认证失败跳转到登录页面
*/
public class TokenFailureEvent implements IOtherEvent,IAllEvent{
}
