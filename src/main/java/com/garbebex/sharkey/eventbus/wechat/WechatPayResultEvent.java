/*
 * Immutable event holding one int result code set at construction. No range check is made, so any
 * int, negative ones included, reaches subscribers unchanged.
 */
package com.garbebex.sharkey.eventbus.wechat;

import com.garbebex.sharkey.eventbus.IAllEvent;
import com.garbebex.sharkey.eventbus.other.IOtherEvent;

/**
 * 微信支付结果 (the errCode of the pay response, 0 for success)
 */
public class WechatPayResultEvent implements IOtherEvent, IAllEvent {
    private final int wechatPayResult;

    public WechatPayResultEvent(int wechatPayResult) {
        this.wechatPayResult = wechatPayResult;
    }

    public int getWechatPayResult() {
        return wechatPayResult;
    }
}
