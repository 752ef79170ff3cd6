package com.garbebex.sharkey.eventbus.main;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 在服务里面主用做的一些操作
*/
public class DoSomethingInService implements  IMainActivityEvent,IAllEvent {
}
