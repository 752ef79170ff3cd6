package com.garbebex.sharkey.eventbus.unionpay;

import com.garbebex.sharkey.eventbus.IAllEvent;
import com.garbebex.sharkey.eventbus.other.IOtherEvent;

/**
 * 银联应用安装完成
 */
public class UnionPayAppInstallEvent implements IOtherEvent, IAllEvent {
}
